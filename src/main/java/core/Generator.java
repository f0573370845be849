/*
 * Builds a random puzzle in two stages. First, split grows rooms from the cells in a random order,
 * and regist_wall turns the room boundaries into the wall_v and wall_h flags. Then solve places
 * random clues in nums until a Solver built over nums and those walls reports a solution. When
 * that happens, generate_problem thins the clues with reduce and builds problem from what is left,
 * while answer takes the solver's board. nums, wall_v and wall_h are state shared by these stages,
 * so split must run before solve; generate does both, in that order.
 */
package core;

import java.util.Random;

public class Generator {

    public int width;
    public int height;
    /**
     * Number of cells, width * height; cells are numbered row by row from 0.
     */
    public int cell_count;
    /**
     * Clue number for each cell, 0 when empty; written during solve and thinned by reduce.
     */
    public int[] nums;

    /**
     * Vertical boundary flags with height*(width-1) entries; index x*height+y is the wall between
     * column x and column x+1 in row y.
     */
    public boolean[] wall_v;
    /**
     * Horizontal boundary flags with width*(height-1) entries; index y*width+x is the wall below
     * cell (x,y), which equals that cell's number.
     */
    public boolean[] wall_h;

    /**
     * The value -1 means not configured, and rand_room_size then falls back to 0.3 and 0.2;
     * setting either field to -1 makes the next draw reset both to those values.
     */
    private double room_mean = -1;
    private double room_extent = -1;

    public Hakyu problem; // 作成した問題の数独構造体を格納する場所
    public Hakyu answer; // 問題の答え

    /**
     * Created on first use by rand_room_size and used only for room sizes; the shuffles use
     * Math.random instead.
     */
    private Random random;


    public Generator(int width, int height) {

        this.width = width;
        this.height = height;
        this.cell_count = width * height;

    }

    /**
     * Integer arithmetic sets the clue limit, so a 9x9 grid allows at most 81*25/100 = 20 clues.
     */
    public boolean generate() {
        /**
         * 数独を作成する
         * 
         * 25%セット
         * 
         * @return
         */

        return generate((this.cell_count * 25 / 100));

    }

    public boolean generate(int max_filled_cells) {
        /**
         * 数独を作成する
         * 
         * 試行回数50回
         * 
         * @param max_filled_cells
         * @return
         */

        return generate(max_filled_cells, 50);

    }

    /**
     * Every call splits the grid again, so walls, nums, problem and answer from an earlier call
     * are replaced. It returns false when the empty board is contradictory or when all max_loop
     * attempts fail.
     */
    public boolean generate(int max_filled_cells, int max_loop) {
        /**
         * 数独を作成する
         * 
         * 部屋に分けた後、セル内の候補を基に数字を設定して問題を作成する。
         * 
         * @param max_filled_cells	最大設定セル数
         * @param max_loop			最大試行回数
         * @return
         */

        this.split(); // 数独を部屋に分ける

        return solve(max_filled_cells, max_loop);

    }

    private void split() {
        /**
         * 数独をランダムな大きさの部屋に分ける
         */

        boolean[] flags = new boolean[this.cell_count];
        // Shuffled visiting order; each cell that no room has claimed yet becomes the seed of a
        // new room.
        int[] cursors = new int[this.cell_count];
        //初期化
        for(int i=0; i<this.cell_count; i++) {
            flags[i] = false;
            cursors[i] = i;
        }

        //カーソル配列をシャッフルする
        this.shuffle_array(cursors);

        //作成した部屋配列
        int[][] rooms = new int[this.cell_count][];
        int rooms_length = 0; //作成した部屋の数

        for(int i=0; i<this.cell_count; i++) {
            int cursor = cursors[i];

            if (flags[cursor] == true) continue; // セルで部屋が形成されている場合、処理しない

            // The drawn size is only an upper bound. Growth stops early when no room cell has a
            // free neighbour, so a seed boxed in by claimed cells becomes a room of one.
            int room_size = this.rand_room_size(); //部屋の大きさを決定する

            int[] room = new int[room_size]; // 部屋のセル番号リスト
            int room_length = 0;
            // Direction codes are 0 right, 1 left, 2 up and 3 down; they are shuffled for each
            // room cell so growth has no preferred direction.
            int[] orders = {0,1,2,3};

            room[room_length++] = cursor;
            flags[cursor] = true;

            for (int j=1; j<room_size; j++) { //１はすでに登録済みなのでj=1から

                // Length before this growth step; comparing against it shows whether a cell was
                // added.
                int last_added = room_length;

                // Only the first room_length entries are shuffled, so a random room cell is tried
                // first and the room can grow from any side.
                this.shuffle_array(room, room_length); // 部屋の探索をランダムにする

                for (int k=0; k<room_length; k++) { // ここの中で部屋にセルを追加する

                    this.shuffle_array(orders); // 探索をランダムにする

                    int cn = room[k]; // 処理対象のセル

                    for (int l=0; l<4; l++) { //隣接セルが空いた場合に、それを選択する処理
                                              // 4のところは上下左右の４隣接セル

                        int order = orders[l];

                        switch(order) {
                            case 0 : //右隣
                                if(!this.is_right_edge(cn) && !flags[cn+1]) {
                                    room[room_length++] = cn+1;
                                    flags[cn+1] = true;
                                }
                                break;
                            case 1 : //左隣
                                if(!this.is_left_edge(cn) && !flags[cn-1]) {
                                    room[room_length++] = cn-1;
                                    flags[cn-1] = true;
                                }
                                break;
                            case 2 : //上隣
                                if(!this.is_top_edge(cn) && !flags[cn-this.width]) {
                                    room[room_length++] = cn-this.width;
                                    flags[cn-this.width] = true;
                                }
                                break;
                            case 3 : //下隣
                                if(!this.is_bottom_edge(cn) && !flags[cn+this.width]) {
                                    room[room_length++] = cn+this.width;
                                    flags[cn+this.width] = true;
                                }
                                break;
                        }

                        // At most one cell is added per step of j, so each pass of the j loop
                        // enlarges the room by one or ends it.
                        if(room_length > last_added) break; // 新しいセルを追加した場合処理を抜ける
                    }
                    if(room_length > last_added) break; // 新しいセルを追加した場合処理を抜ける
                }
                // No room cell has a free neighbour, so the room keeps its current size even if
                // that is below room_size.
                if(room_length == last_added) break; // 隣接する空きセルが無い場合処理を抜ける
            }
            // Cuts off the unused slots so regist_wall sees only real room cells through
            // room.length.
            rooms[rooms_length++] = this.resize_array(room, room_length); // 余りはカット
        }
        // Every cell now belongs to exactly one room, because each cell is claimed once through
        // flags.
        this.regist_wall(rooms, rooms_length); // 部屋の境界に壁を作成する

        return;        
    }

    private boolean solve(int max_filled_cells, int max_loop) {

        //wall_h、wall_vは作成済み

        this.nums = new int[cell_count];
        for(int i=0; i<cell_count; i++) {
            this.nums[i] = 0; // 一応空っぽに初期化
        }

        // First try with no clues at all; if the Solver reports a solution already, the rooms
        // alone are enough.
        Solver solver = new Solver(this.width, this.height, this.nums, this.wall_v, this.wall_h);
        if (solver.solve()) { // 空の状態で答えが見つかった場合
            this.generate_problem();
            this.answer = solver.hakyu;
            return true;
        }
        else { //答えが用意できなかった場合 => 分岐して数字を設定する

            // validity false means the Solver hit a contradiction on the empty board, and
            // generation stops without trying any clues.
            if(!solver.validity) {
                //解が見つからず、矛盾が発生した場合abort
                return false;
            }

            // Each attempt places clues on a fresh empty board in a new random cell order.
            for(int c=0; c<max_loop; c++) {

                // セルの処理順
                int[] orders = new int[cell_count];
                for(int i=0; i<cell_count; i++) {
                    orders[i] = i;
                }

                // 数字の設定順をランダムにする
                this.shuffle_array(orders);

                //nums設定
                for(int i=0; i<this.cell_count; i++) {

                    int cn = orders[i];

                    // Cells that the solver's board already holds are skipped, so clues go only
                    // where a choice remains.
                    if(solver.hakyu.cells[cn].get_num() != 0) continue; //既に設定されている場合


                    //設定する数字の設定順もランダムにする
                    int[] num_order = new int[solver.hakyu.cells[cn].room_size];
                    for(int j=0; j<solver.hakyu.cells[cn].room_size; j++) {
                        num_order[j] = j+1;
                    }
                    //シャッフル
                    this.shuffle_array(num_order);

                    //設定する数字をランダムで選ぶ
                    boolean flag = false;
                    for(int j=0; j<solver.hakyu.cells[cn].room_size; j++) {
                        // Numbers are tried in shuffled order and only while they are still
                        // candidates, so a clue never conflicts with the numbers already on the
                        // board.
                        if(solver.hakyu.cells[cn].is_candidate(num_order[j])) { //成立可能な数字なら採用
                            solver.hakyu.set_num(cn, num_order[j]);
                            this.nums[cn] = num_order[j]; // 一時保存
                            flag = true;
                            break;
                        }
                    }
                    // A cell with no candidate left is skipped, and the attempt goes on with the
                    // next cell in the order.
                    if(!flag) continue; // 設定できる数字が無い場合は次のセルへ

                    //一時保存されているnumsで答えが出るか確認
                    if (solver.solve()) {
                        //答えが出た場合
                        // 問題を生成し、設定セル数が上限以下か確認する。
                        if (this.generate_problem() <= max_filled_cells) {
                            //設定セル数が上限以下の場合、作成した答えを保存。
                            //それ以外の場合、この問題の設定数に合う問題ではない
                            this.answer = solver.hakyu;
                            return true;
                        }
                        // A solution that still needs more clues than allowed after reduction ends
                        // this attempt; no further clues are added to it.
                        break; // ここで抜ける
                    }
                    else if (!solver.validity) break; // 無効化されたので中止
                }
                
                //numsを空に戻す
                for(int i=0; i<this.cell_count; i++) {
                    // Clearing nums also clears problem.init_nums, because Hakyu.set_nums keeps a
                    // reference to this same array.
                    this.nums[i] = 0;
                }

                //新しい挑戦のため空のnumsでソルバーを作り直す
                solver = new Solver(this.width, this.height, this.nums, this.wall_v, this.wall_h);
                // The fresh solver runs solve once on the empty board before the next attempt
                // places clues on solver.hakyu.
                solver.solve();
            }
            //最大試行回数を超えた場合false
            return false;
        }
    }

    /**
     * reduce runs before problem reads nums, so problem holds only the surviving clues, and the
     * filled_cell value from initialize is their count.
     */
    private int generate_problem() {
        /**
         * 現在の数字から不要な数字を削除した問題を生成し、設定セル数を返す。
         * @return
         */

        this.problem = new Hakyu(this.width, this.height); //新規で構造体を作成

        this.reduce(); // 削除

        //情報を追加
        this.problem.set_nums(this.nums);
        // set_walls builds new Cells, so it must come before initialize, which reads their walls.
        this.problem.set_walls(this.wall_v, this.wall_h);
        this.problem.initialize();

        return this.problem.filled_cell;

    }

    /**
     * Greedy single pass: in cell order, each clue is cleared and a new Solver over nums decides.
     * If that Solver finds no solution, the clue is restored. Which clues survive depends on this
     * order, and each test builds a whole new Solver.
     */
    private void reduce() {
        /**
         * このメソッドで、設定数の不必要なセルを削除する。
         */

        //頭から順に数字を外してみる
        for(int i=0; i<this.cell_count; i++) {

            int i_nums = this.nums[i];

            if (i_nums == 0) continue; // 現在設定されてない数の場合処理しない

            this.nums[i] = 0;
            if(!(new Solver(this.width, this.height, this.nums, this.wall_v, this.wall_h).solve())) {
                //答えが出なくなったので前に戻す
                this.nums[i] = i_nums;
                continue;
            }
            //答えが出る場合はこのセルを消しても問題無し。numsには削除した状態の数独を保存
        }
    }

    /**
     * Each boundary between two rooms is marked from both sides, which writes the same flag twice.
     * The grid's outer edges get no flag because the arrays have no slot for them.
     */
    private void regist_wall(int[][] rooms, int rooms_length) {
        /**
         * 部屋の境界に壁を作成する
         */

        //壁を更新する
        this.wall_v = new boolean[this.height * (this.width-1)];
        // Starts with no walls, so only boundaries found between rooms below become true.
        for(int i=0; i<this.height * (this.width-1); i++) {
            this.wall_v[i] = false;
        }

        this.wall_h = new boolean[this.width * (this.height-1)];
        for(int i=0; i<this.width * (this.height-1); i++) {
            this.wall_h[i] = false;
        }

        // 部屋ごとに壁を設定する

        for(int i=0; i<rooms_length; i++) {

            int[] room = rooms[i];

            for(int j=0; j<room.length; j++) {

                int cn = room[j];

                int x = this.ptox(cn); // セルの列番号
                int y = this.ptoy(cn); // セルの行番号

                if(!this.is_right_edge(cn)) { // 右端じゃないなら

                    // セルの右に別の部屋が存在しているとき
                    if(!this.in_array(room, cn+1)) {

                        // Example: with width 4 and height 3, cell (2,1) has its right wall at
                        // index 2*3+1 = 7.
                        this.wall_v[(x * this.height) + y] = true;
                    }

                }
                if(!this.is_left_edge(cn)) { // 左端じゃないなら
                    // セルの左に別の部屋が存在しているとき
                    if(!this.in_array(room, cn-1)) {
                        // The left wall of (x,y) is the right wall of (x-1,y), so it uses column
                        // x-1.
                        this.wall_v[((x - 1) * this.height) + y] = true;
                    }
                }
                if(!this.is_top_edge(cn)) { // 上端じゃないなら
                    // セルの上に別の部屋が存在しているとき
                    if(!this.in_array(room, cn-this.width)) {
                        // The boundary above row y is stored with the row above, at (y-1)*width+x.
                        this.wall_h[(y - 1) * this.width + x] = true;
                    }
                }
                if(!this.is_bottom_edge(cn)) { // 下端じゃないなら
                    // セルの下に別の部屋が存在しているとき
                    if(!this.in_array(room, cn+this.width)) {
                        this.wall_h[y * this.width + x] = true;
                    }
                }
            }
        }
    }

    /**
     * Example on a 9x9 grid with the default settings: re_mean is 1+8*0.3 = 3.4 and re_extent is
     * 9*0.2 = 1.8. The int cast truncates toward zero, and any draw outside 1..9 is rejected and
     * drawn again.
     */
    private int rand_room_size() {
        /**
         * ランダムに部屋の大きさを決定する
         *
         * room_mean、room_extentから求めた平均と広がりの正規分布で、
         * 1から幅と高さの小さい方までの大きさを選ぶ
         *
         * @return 部屋の大きさ
         */

        if(this.room_mean == -1 || this.room_extent == -1) { //値設定なし
            this.room_mean = 0.3; 
            this.room_extent = 0.2;
        }

        int room_size = -1;

        // Room sizes are capped by the shorter side of the grid.
        int max = Math.min(this.width, this.height);

        double re_mean = 1 + (max - 1) * this.room_mean;
        double re_extent = max * this.room_extent;

        if(this.random == null) this.random = new Random();
        while(room_size <= 0 || room_size > max) {
            room_size = (int)(re_mean + this.random.nextGaussian() * re_extent);
        }

        return room_size;
    }

    /**
     * Draws 10000 sizes and prints how many fell on each size from 1 to the cap, as a check on
     * their spread.
     */
    public void rand_room_size_test() {

        int max = Math.min(this.width, this.height);

        int[] dist = new int[max];

        for(int i=0; i<10000; i++) {
            int size = this.rand_room_size();
            dist[size-1]++;

        }
        for (int i=0; i<max; i++) {
            System.out.println((i+1)+" : "+dist[i]);
        }
    }

    /**
     * Only room_mean is range-checked; room_extent is stored as given.
     */
    public boolean configure_room_size(double room_mean, double room_extent) {

        // room_mean is a fraction of the way from 1 to max, as rand_room_size reads it.
        if(room_mean < 0 || room_mean > 1) return false; //不正な値
        this.room_mean = room_mean;
        this.room_extent = room_extent;
        return true;
    }

    /**
     * Row-major edge tests: on width 4, cells 3, 7 and 11 are right-edge cells and cells 0, 4 and
     * 8 are left-edge cells.
     */
    private boolean is_right_edge(int cn) {
        return((cn+1) % this.width == 0);
    }
    private boolean is_left_edge(int cn) {
        return(cn % this.width == 0);
    }
    private boolean is_top_edge(int cn) {
        return(cn < this.width);
    }
    /**
     * A cell is on the bottom edge when it lies in the last width cell numbers.
     */
    private boolean is_bottom_edge(int cn) {
        return(cn >= this.cell_count - this.width);
    }


    /**
     * With width 4, (2,1) maps to 2 + 1*4 = 6.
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
        // Integer division already rounds down for non-negative cn, so floor changes nothing.
        return (int)Math.floor(cn / this.width);
    }

    /**
     * Linear search over the whole room, used by regist_wall to test whether a neighbour shares
     * the room.
     */
    private boolean in_array(int[] ar, int cn) {

        for(int i=0; i<ar.length; i++) {
            if(ar[i] == cn) return true;
        }
        return false;
    }
    private int[] resize_array(int[] ar, int length) {
        int[] _ar = new int[length];
        for(int i=0; i<length; i++) {
            _ar[i] = ar[i];
        }
        return _ar;
    }

    private int[] shuffle_array(int[] array) {

        return this.shuffle_array(array, array.length);
    }

    /**
     * Makes length*3 random swaps among the first length entries, in place, and returns the same
     * array. Entries past length are not touched, and a length of 0 makes no swaps.
     */
    private int[] shuffle_array(int[] array, int length) {


        for(int i=0; i<length*3; i++) {
            int x = (int)(Math.random() * length);
            int y = (int)(Math.random() * length);
            int tmp = array[x];
            array[x] = array[y];
            array[y] = tmp;
        }
        return array;
    }
}
