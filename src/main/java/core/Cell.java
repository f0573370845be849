package core;

/**
 * One cell of the board. Candidates are indexed by number minus one, so candidates[0] stands for
 * 1.
 */
public class Cell {
    /**
     * クラスCell
     * 数独を構成するセルクラス。
     */

    //変数の定義
    private int num = 0; //セル内の数字(未確定の場合は0)
    public Wall wall = new Wall(); //セルの上下左右の壁
    public int room_size; //部屋の大きさ
    public int[] peers; //ピアセル配列

    private boolean[] candidates; //候補の有無を保持する配列

    public boolean validity; //その候補状態が有効かのフラグ


    public Cell() {
        //何もしない
    }



    /**
     * Must run before any candidate or number call, because it allocates peers and candidates. It
     * also resets every number from 1 to room_size to a candidate.
     */
    public boolean set_room_size(int room_size) {
        /*
         * メソッドset_room_size
         * 部屋の大きさを設定する。
         * 
         * 引数 : 部屋の大きさ
         * 戻り値 : 常にtrue
         */

        validity = true; //有効

        this.room_size = room_size;
        peers = new int[room_size];
        candidates = new boolean[room_size];
        for(int i=0; i<room_size; i++) {
            candidates[i] = true; //1~room_sizeまでの候補が設定されるので、
                                  //room_size個の候補枠を用意する
        }

        return true;
    }


    public boolean remove_num() {
        /*
         * メソッドremove_num
         * セルに設定されている数字を削除する。
         * 
         * 引数 : なし
         * 戻り値 : false->数字が設定されていない
         *          true->正常終了
         */

        if(num == 0) return false;
        num = 0;
        //候補の設定も行いたいが、Cellクラスでは隣接する部屋を判別できないため、Hakyuクラスで行う。
        return true;
    }

    public boolean set_num(int num) {
        /*
         * メソッドset_num
         * セルに数字を設定する。
         * 
         * 引数 : セルに設定する数字
         * 戻り値 : false->範囲外の数字 または 既に数字が設定されている
         *          true->正常終了
         */

        if(num <= 0 || num > room_size) return false; //1~room_sizeの数字じゃない
        // A filled cell refuses a second number, so remove_num has to run before the value is
        // changed.
        if(this.num != 0) return false; //既に数字が設定されている
        this.num = num;

        //このセルの設定により、候補がなくなるためすべての候補を削除する
        for(int i=0; i < room_size; i++) {
            // A filled cell keeps no candidates, yet check_validity still treats it as valid.
            candidates[i] = false;
        }

        validity = true; //有効
        return true;
    }


    public int get_num() {
        /*
         * メソッドget_num
         * 設定されている数字を返す。
         * 
         * 引数 : なし
         * 戻り値 : 設定されている数字（未設定の場合は0）
         */
        return num;
    }


    public boolean is_candidate(int cell_num) {
        /*
         * メソッドis_candidate
         * セルに指定の候補が存在するかを返す。
         * 
         * 引数 : セルの候補番号
         * 戻り値 : 指定の候補が存在するか
         */
        
        if(cell_num <= 0 || cell_num > room_size) return false; //1~room_sizeの数字じゃない
        return candidates[cell_num-1];
    }

    public boolean set_candidate(int cell_num) {
        /*
         * メソッドset_candidate
         * セルに候補を設定する。
         * 
         * 引数 : セルの候補番号
         * 戻り値 : false->既に候補がある または 既に数字が設定されている
         *          true->正常終了
         */

         if(is_candidate(cell_num)) return false; //候補が既にある
         // Even after an earlier candidate was cleared, a filled cell never gets candidates back.
         if(num != 0) return false; //既に数字が設定されている（候補を設定できない）
         if(room_size < cell_num) return false; //部屋の外の候補
         candidates[cell_num-1] = true;

         check_validity();
         return true;
    }

    public boolean remove_candidate(int cell_num) {
        /*
         * メソッドremove_candidate
         * セルに設定されている候補を削除する。
         * 
         * 引数 : セルの候補番号
         * 戻り値 : false->候補がない
         *          true->正常終了
         */
        
        if(is_candidate(cell_num)) {
            candidates[cell_num-1] = false;

            check_validity();
            return true;
        }

        else return false; //候補がない

    }

    /**
     * An empty cell with no candidates left is invalid. A filled cell is always valid.
     */
    private boolean check_validity() {
        boolean all_cand = false; //候補が一つでもあるかのフラグ

        if(num == 0) { //数字が設定されていない場合
            for(int i=0; i<room_size; i++) {
                if(candidates[i]) {
                    all_cand = true;
                    break;
                }
            }
        }
        else all_cand = true; //数字が設定済み

        validity = all_cand; //有効かどうか。候補が無い場合無効
        return all_cand;
    }
}
