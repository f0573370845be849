/*
 * Holds one board: the Cells with their walls, the rooms found from those walls, and the placed
 * numbers with their candidates. Setup has an order: set_nums stores the clue array, set_walls
 * creates fresh Cells and their walls, and initialize finds the rooms with get_peers and then
 * places the clues through set_num. Afterwards set_num and remove_num keep the candidates
 * consistent with two rules in the code. A number appears once in its room, and a number n may not
 * appear again within n cells along its row or column. filled_cell counts the placed numbers, and
 * the print methods write text views to standard output.
 */
package core;

public class Hakyu {

    /**
     * Entries stay null until set_walls creates the Cells.
     */
    public Cell[] cells;

    /**
     * Kept by reference, because set_nums stores the caller's array itself.
     */
    public int[] init_nums;

    public int width;
    public int height;
    public int cell_count;

    /**
     * Rises in set_num and falls in remove_num; initialize resets it to 0 before placing the
     * clues.
     */
    public int filled_cell; //設定されているセル数


    public Hakyu(int width, int height) {

        this.width = width;
        this.height = height;
        this.cell_count = width * height;

        this.init_nums = new int[this.cell_count];
        this.cells     = new Cell[this.cell_count];
    }

    /**
     * Only the length is checked here; the values are first read in initialize.
     */
    public boolean set_nums(int[] init_nums) {
        /**
         * フィールドの初期数を新しく設定する
         * @param  int[]    init_nums   設定する数列
         * @return boolean  バリデーション用
         */

        if (init_nums.length != this.cell_count) return false;
        this.init_nums = init_nums;
        return true;
    }

    /**
     * Both lengths are checked before any Cell is made, so a rejected call leaves cells as they
     * were. Every Cell is replaced, so numbers and candidates placed earlier are lost. With width
     * 1, wall_v must be empty.
     */
    public boolean set_walls(boolean[] wall_v, boolean[] wall_h) {
        /**
         * フィールドの壁フラグ配列を新しく設定する
         * 
         * @param  boolean[]  wall_v  設定する壁配列
         * @param  boolean[]  wall_h  設定する壁配列
         * @return boolean    バリデーション用
         */


        // 横連結壁 (横幅-1)*縦幅分の配列を取る
        if (wall_v.length != this.height * (this.width-1)) return false;

        // 縦連結壁 横幅*(縦幅-1)分の配列を取る
        if (wall_h.length != this.width * (this.height-1)) return false;

        //セルを生成
        for(int i=0; i<this.cell_count; i++) {
            this.cells[i] = new Cell();
        }


        for(int i=0; i<this.height * (this.width-1); i++) { // 横連結壁

            if(wall_v[i]) {
                // 壁を作成する
                if(!this.set_wall(i, true, 0)) return false;
            }
        }
        for(int i=0; i<this.width * (this.height-1); i++) { // 縦連結壁

            if(wall_h[i]) {
                // 壁を作成する
                if(!this.set_wall(i, true, 1)) return false;
            }
        }
        return true;
    }

    /**
     * dir 0 decodes cn by column: with height 3, cn 7 gives x = 2 and y = 1, the wall between
     * (2,1) and (3,1). dir 1 takes cn as the upper cell's number. The cells on both sides are
     * updated, so either one's flag can be read.
     */
    public boolean set_wall(int cn, boolean value, int dir) {
        /**
         * 指定の壁番号と方向で壁を作成する
         * @param  int  cn      壁番号(dir=0は列*縦幅+行、dir=1はセル番号)
         * @param  boolean  value   壁がある(true)かない(false)か
         * @param  int  dir  0:横向きに作成(右壁左壁となる)   1:縦向きに作成(下壁上壁となる)
         * @return boolean  バリデーション用
         */

        int x;
        int y;

        if(dir == 0) { // 横向き

            x = cn / this.height;
            y = cn % this.height;

            this.cells[this.xytop(x,y)].wall.right = value;
            this.cells[this.xytop(x+1,y)].wall.left = value;


        }
        else if(dir == 1) { // 縦向き

            this.cells[cn].wall.bottom = value;
            this.cells[cn+this.width].wall.top = value;

        }
        else return false;
        return true;
    }



    /**
     * Must follow set_walls, because get_peers reads cells[i].wall. Rooms are set before any
     * number so set_num has room sizes and peers. It returns false at the first clue that is not a
     * candidate, such as two equal clues in one room, and clues placed before that one stay
     * placed.
     */
    public boolean initialize() {
        /**
         * フィールドのデータを初期で用意されたデータから再設定する。
         * @return boolean  バリデーション用
         */

        //初期化
        if(!(this.init_nums != null && this.cells != null)) return false;

        this.filled_cell = 0;

        boolean[] checked_cells = new boolean[this.cell_count]; //確認済みセル配列
        for(int i=0; i<this.cell_count; i++) {
            checked_cells[i] = false;
        }


        //各セルに部屋の情報を設定する
        for(int i=0; i<this.cell_count; i++) {
            if(!checked_cells[i]) {
                //未確認ピアセル
                int[] peers = this.get_peers(i);
                int room_size = peers.length;

                for(int cn=0; cn < room_size; cn++) {
                    //ピアセルの大きさを登録する
                    this.cells[peers[cn]].set_room_size(peers.length);
                    //各ピアセルにピアセル配列を登録する
                    this.cells[peers[cn]].peers = peers;
                    // Every cell of the room is marked here, so each room is flood-filled once and
                    // all its cells share one peers array object.
                    checked_cells[peers[cn]] = true;
                }
            }
        }

        this.filled_cell = 0;

        //数字の設定
        for(int i=0; i<this.cell_count; i++) {

            if(this.init_nums[i] != 0) {
                // Clues go in through set_num, so each one removes its candidates from neighbours
                // just as a move would.
                if(!this.set_num(i, this.init_nums[i])) return false; //数字設定
            }
        }
        return true;
    }

    /**
     * Depth-first flood fill that uses crawl as a stack, with crawl_length as its top. A neighbour
     * joins when the current cell has no wall on that side; set_wall keeps both sides of a wall
     * equal. Each cell is pushed once because of checked_cells, so cell_count slots are enough.
     * The result includes cn itself and is in ascending cell order, since it is read back from
     * checked_cells.
     */
    public int[] get_peers(int cn) {
        /**
         * 同じ部屋のピアセル配列を取得する
         *
         * 現在の場所からクロールして同部屋に存在するかの判断をする
         * 
         * @param  int    cn  セルの番号
         * @return int[]  peers   同部屋セル配列
         */

        //クロールしてセルが同じ部屋に存在するかを判断する

        //peersの値が未定のため、クロール確認配列を作る。
        //部屋の大きさはcell_count以下。
        int peers_count = 0;
        int[] crawl = new int[this.cell_count]; //クロールするセル座標を順に保存する
        int crawl_length = 0; //次にクローラーが参照するべき値のcrawlの位置(0はクローラーの初期位置)

        boolean[] checked_cells = new boolean[this.cell_count]; //確認済みセル配列

        for(int i=0; i<this.cell_count; i++) checked_cells[i] = false; //今回のみの利用

        checked_cells[cn] = true;
        crawl[crawl_length++] = cn;
        peers_count++;

        //peersリストを作成

        while(crawl_length > 0) {
            crawl_length--;

            int cc = crawl[crawl_length]; //クロール処理するカーソルセル
            int new_cc = 0;

            if((cc+1) % this.width != 0) { // 右端じゃないなら
                if(!this.cells[cc].wall.right && !checked_cells[cc+1]) { //新しい場所の場合
                    checked_cells[cc+1] = true;
                    new_cc = cc+1;
                    //peersに追加
                    crawl[crawl_length++] = new_cc;
                    peers_count++;
                }
            }

            if(cc % this.width != 0) { // 左端じゃないなら
                if(!this.cells[cc].wall.left && !checked_cells[cc-1]) { //新しい場所の場合
                    checked_cells[cc-1] = true;
                    new_cc = cc-1;
                    //peersに追加
                    crawl[crawl_length++] = new_cc;
                    peers_count++;
                }
            }

            if(cc >= this.width) { // 上端じゃないなら
                if(!this.cells[cc].wall.top && !checked_cells[cc-this.width]) { //新しい場所の場合
                    checked_cells[cc-this.width] = true;
                    new_cc = cc-this.width;
                    //peersに追加
                    crawl[crawl_length++] = new_cc;
                    peers_count++;
                }
            }

            if(cc < this.cell_count - this.width) { // 下端じゃないなら
                if(!this.cells[cc].wall.bottom && !checked_cells[cc+this.width]) { //新しい場所の場合
                    checked_cells[cc+this.width] = true;
                    new_cc = cc+this.width;
                    //peersに追加
                    crawl[crawl_length++] = new_cc;
                    peers_count++;
                }
            }
        }

        //peers配列の確定
        int[] peers = new int[peers_count]; //ピアセル

        int _i = 0;
        for(int i=0; i<this.cell_count; i++) {
            if(checked_cells[i]) {
                peers[_i++] = i;
            }
        }

        return peers;
    }

    public boolean set_num(int cn, int num) {
        /**
         * 指定セルに数字を設定する
         *
         * 設定した数字により行、列、ピアセルの候補から使用した数字を削除する
         * @param  int      cn    設定するセル場所
         * @param  int      num   設定する数字
         * @return boolean  バリデーション用
         */

        //指定セルの候補にある数字のみ設定できる
        if(this.cells[cn].get_num() != 0) {
            //既に設定されている場合
            return false;
        }

        // is_candidate also rejects num outside 1..room_size, so Cell.set_num below always accepts
        // the number.
        if(!this.is_candidate(cn, num)) {
            //指定数字が候補にない場合
            return false;
        }


        // y is compared with ptoy of each horizontal step so a step never wraps into another row;
        // ptoy gives -1 below 0 and height past the end, and neither equals y. Example on width 4:
        // a 2 at cell 5 clears 2 from cells 1 and 9, from 13 if the board has it, and from 4, 6
        // and 7. Cell 3 is skipped because ptoy(3) is 0, and cell -3 fails the bound check.
        int y = this.ptoy(cn);
        //ピアセルの候補から削除
        int[] peers = this.cells[cn].peers;
        // The peers include cn itself; its candidates are cleared anyway by Cell.set_num
        // afterwards.
        for(int i=0; i < peers.length; i++) { //ピアセル処理
            // Cell.remove_candidate recomputes validity, so a neighbour that loses its last
            // candidate becomes invalid.
            this.remove_candidate(peers[i], num);
        }

        //縦横の候補削除
        for(int i=1; i<=num; i++) {
            //上方向
            if(cn-this.width*i >= 0) this.remove_candidate(cn-this.width*i, num);
            //下方向
            if(cn+this.width*i < this.cell_count) this.remove_candidate(cn+this.width*i, num);
            //右方向
            if(this.ptoy(cn+i) == y) this.remove_candidate(cn+i, num);
            //左方向
            if(this.ptoy(cn-i) == y) this.remove_candidate(cn-i, num);
        }


        //数字設定
        this.cells[cn].set_num(num);
        this.filled_cell++;

        return true;
    }

    /**
     * Reverses set_num. The number goes back as a candidate to the same cells that set_num
     * cleared, but set_candidate adds it only where no peer and no cell within num steps still
     * holds it.
     */
    public boolean remove_num(int cn) {
        /**
         * 指定セルの数字を削除する
         *
         * @param  int      cn    削除するセル場所
         * @return boolean  バリデーション用
         */
        
        int num = this.cells[cn].get_num();
        if (num == 0) return false;

        int y = this.ptoy(cn); //行番号

        // The number is cleared first so the cell's own value does not block the set_candidate
        // checks below.
        this.cells[cn].remove_num();
        this.filled_cell--;

        //ピアセルの候補設定
        int[] peers = this.cells[cn].peers;

        for(int i=0; i < peers.length; i++) { //ピアセル処理
            this.set_candidate(peers[i], num);
        }

        //縦横の候補生成
        for(int i=1; i<=num; i++) {
            //上方向
            if(cn-this.width*i >= 0) this.set_candidate(cn-this.width*i, num);
            //下方向
            if(cn+this.width*i < this.cell_count) this.set_candidate(cn+this.width*i, num);
            //右方向
            if(this.ptoy(cn+i) == y) this.set_candidate(cn+i, num);
            //左方向
            if(this.ptoy(cn-i) == y) this.set_candidate(cn-i, num);
        }


        //自身のセル候補を設定
        int size = this.cells[cn].room_size;
        // The cell gets back each number from 1 to room_size that passes the same checks against
        // its room, row and column.
        for(int i=0; i<size; i++) {
            this.set_candidate(cn, i+1);
        }

        return true;
    }

    public boolean is_candidate(int cn, int num) {
        /**
         * 指定セルの位置に指定数字が候補に存在するかを確認する
         * @param  int  cn      確認先座標
         * @param  int  num     数字
         * @return boolean      存在したらtrue
         */
        return this.cells[cn].is_candidate(num);
    }

    /**
     * Checking distance num around the target cell is the same test that set_num applies from the
     * other side, since both cells would hold num. A cell that already holds a number refuses the
     * candidate inside Cell.set_candidate.
     */
    public boolean set_candidate(int cn, int num) {
        /**
         * 指定セルの位置に指定数字を候補に追加する
         *
         * 行と列とピアセルを参照して、同じ数字が設定されていた場合は候補の追加を拒否する
         * @param  int      cn    追加先座標
         * @param  int      num   候補番号
         * @return boolean  バリデーション用
         */

        if(this.is_candidate(cn, num)) return false; //既に存在しているので追加しない

        int y = this.ptoy(cn);

        //ピアセルの候補にないか確認する
        int[] peers = this.cells[cn].peers;
        // peers includes the target cell itself; its own number is 0 when candidates are being
        // restored after remove_num.
        for(int i=0; i < peers.length; i++) { //ピアセル処理
            if(this.cells[peers[i]].get_num() == num) {
                return false; // 設定中数字と同じものがあるときは候補に追加しない
            }
        }

        //縦横にない候補か確認する
        for(int i=1; i<=num; i++) {
            //上方向
            if(cn-this.width*i >= 0 && this.cells[cn-this.width*i].get_num() == num) return false;
            //下方向
            if(cn+this.width*i < this.cell_count && this.cells[cn+this.width*i].get_num() == num) return false;
            //右方向
            if(this.ptoy(cn+i) == y && this.cells[cn+i].get_num() == num) return false;
            //左方向
            if(this.ptoy(cn-i) == y && this.cells[cn-i].get_num() == num) return false;
        }

        //候補追加
        this.cells[cn].set_candidate(num);
        return true;
    }

    /**
     * Cell.remove_candidate recomputes validity, so a cell left with neither a number nor a
     * candidate becomes invalid.
     */
    public boolean remove_candidate(int cn, int num) {
        /**
         * 指定セルの位置に指定数字を候補から取り除く
         * @param  int      cn    再設定する座標
         * @param  int      num   候補番号
         * @return boolean  バリデーション用
         */

        if(!this.is_candidate(cn, num)) return false; // そもそも候補にない場合は処理しない

        this.cells[cn].remove_candidate(num);
        return true;
    }



    /**
     * Each cell shows its number, 0 when empty, followed by " | " at a right wall or three spaces.
     * The line between rows shows "---" under cells with a bottom wall. The border has width*4-1
     * dashes, which fits one digit per cell with three-character gaps; a two-digit number widens
     * its row.
     */
    public boolean print() {
        /**
         * 作られた問題を印字する
         */

        String e = "+";
        for(int i=0; i<this.width * 4 - 1; i++) {
            e += "-";
        }

        e += "+";

        System.out.println(e);
        for(int y=0; y < this.height; y++) { //縦ループ
            System.out.print("| ");
            for(int x=0; x < this.width; x++) { //横ループ
                int cn = this.xytop(x, y);
                System.out.print(this.cells[cn].get_num());
                if(x != this.width-1) {
                    if(this.cells[cn].wall.right) { //壁が存在する場合
                        System.out.print(" | ");
                    }
                    else { //壁が存在しない場合
                        System.out.print("   ");
                    }
                }
            }
            System.out.println(" |");

            if(y != this.height-1) {
                System.out.print("|");
                for(int x=0; x < this.width; x++) { //横ループ
                    int cn = this.xytop(x, y);
                    if(this.cells[cn].wall.bottom) { //壁が存在する場合
                        System.out.print("---");
                    }
                    else { //壁が存在しない場合
                        System.out.print("   ");
                    }
                    if(x != this.width-1) {
                        System.out.print(" ");
                    }
                    else System.out.println("|");
                }
            }
        }
        System.out.println(e);
        return true;
    }


    /**
     * Prints the wall letters R, L, T and B that each cell holds, a space after each cell, and one
     * text line per row.
     */
    public boolean print_wall() {
        /**
         * 作られた壁データを印字する
         */

        for(int y=0; y < this.height; y++) { //縦ループ
            for(int x=0; x < this.width; x++) { //横ループ
                int cn = this.xytop(x, y);

                if(this.cells[cn].wall.right) System.out.print("R");
                if(this.cells[cn].wall.left) System.out.print("L");
                if(this.cells[cn].wall.top) System.out.print("T");
                if(this.cells[cn].wall.bottom) System.out.print("B");

                System.out.print(" ");

            }
            System.out.println("");
        }
        return true;
    }


    /**
     * Prints each cell's room size, one text line per row, as set by initialize.
     */
    public boolean print_room_size() {
        /**
         * 部屋の大きさを表示する
         */

        for(int y=0; y < this.height; y++) { //縦ループ
            for(int x=0; x < this.width; x++) { //横ループ
                int cn = this.xytop(x, y);

                System.out.print(this.cells[cn].room_size + " ");
            }
            System.out.println("");
        }
        return true;
    }

    /**
     * Lists each cell's candidates as joined digits; a cell holding a number prints only the
     * separating space, because Cell.set_num clears all its candidates.
     */
    public boolean print_candidate() {
        /**
         * 作られた候補データを印字する
         */
        for(int y=0; y < this.height; y++) { //縦ループ
            for(int x=0; x < this.width; x++) { //横ループ

                int cn = this.xytop(x, y);

                for(int i=0; i < this.cells[cn].room_size; i++) {
                    if(this.cells[cn].is_candidate(i+1)) System.out.print(String.valueOf(i+1));

                }
                System.out.print(" ");
            }
            System.out.println("");
        }

        return true;
    }


    /**
     * A Cell's validity is false only when it holds no number and no candidate, so a false result
     * means some empty cell can no longer be filled.
     */
    public boolean is_valid() {
        /**
         * 現在生成されている盤の状態が有効かを識別するメソッド
         * @return boolean 有効ならばTrue
         */
        for(int i=0; i < this.cell_count; i++) {
            if(!this.cells[i].validity) return false;
        }
        return true;
    }


    /**
     * Same row-major mapping as in Generator: the cell number is x + y*width.
     */
    public int xytop(int x, int y) {
        /**
         * 座標をセルの場所に変換する
         * @param  int  x  列番号
         * @param  int  y  行番号
         * @return int  cn 変換したセル番号
         */

        int cn = x + y * this.width;
        return cn;
    }

    public int ptox(int cn) {
        /**
         * セルの場所をXに変換する
         * @param  int  cn  セル番号
         * @return int  x   列番号
         */

        return cn % this.width;
    }

    public int ptoy(int cn) {
        /**
         * セルの場所をYに変換する
         * @param  int  cn  セル番号
         * @return int  y   行番号(負のセル番号の場合は-1)
         */

        if(cn < 0) return -1;
        // Integer division already rounds down for non-negative cn; a cell number past the end
        // gives a row of height or more.
        return (int)Math.floor(cn / this.width);
    }
}
