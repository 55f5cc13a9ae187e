// Stand-in for the emoticons keyboard's EmoticonClickListener: an emoticon or the delete key was tapped.
package sj.keyboard.interfaces;

public interface EmoticonClickListener<T> {
    void onEmoticonClick(T o, int actionType, boolean isDelBtn);
}
