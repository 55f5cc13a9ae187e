// Stand-in for the emoticons keyboard's FuncLayout: the listener of its function panel opening and closing.
package sj.keyboard.widget;

public class FuncLayout {
    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }
}
