// Stand-in for the emoticons keyboard's EmoticonEntity: one emoticon, its icon and its text.
package sj.keyboard.data;

public class EmoticonEntity {
    private String mIconUri;
    private String mContent;

    public EmoticonEntity(String iconUri, String content) {
        mIconUri = iconUri;
        mContent = content;
    }

    public String getIconUri() {
        return mIconUri;
    }

    public String getContent() {
        return mContent;
    }
}
