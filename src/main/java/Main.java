/*
 * Starts the program by building the main window and handing control to its run method.
 */
import gui.MainFrame;

class Main {
    /**
     * Main.class
     * エントリーポイント用のクラス
     */
    
    /**
     * mainメソッド
     * メインウィンドウを起動する
     */
    public static void main(String[] args) {
        MainFrame mainFrame = new MainFrame();
        mainFrame.run();

    }

}
