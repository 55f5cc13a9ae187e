/*
 * Maps one row of the xUtils table commentdb, which caches comment content under sourceid, a key
 * built by putting a type prefix in front of a raw id. The two static helpers build those keys:
 * getSourceId works from a CollectModel's type and ids, and getDataId works from an id's length.
 * Rows are saved and looked up by exact key, so whoever stores a row and whoever reads it back
 * must build the key with the same helper.
 */
package com.welmevel.rightbe.dbmodel;

import com.welmevel.rightbe.gsonmodel.CollectModel;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 全文或者问卷的评论或评论的评论
 */
@Table(name = "commentdb")
public class CommentdbModel
{
    public static final String WJC="WJC";//问卷
    public static final String WJ="WJ";//问卷
    public static final String WZT="WZT";//网站帖
    public static final String WZTC="WZTC";//网站帖的评论
    public static final String WZTCC="WZTCC";//网站帖的评论的评论
    public static final String LP="LP";//全文

    public static final String pageSize="35";

    @Column(name = "content")
    private String content;

    @Column(name = "sourceid",isId = true)
    private String sourceid;

    /**
     * Picks the prefix from the collect type: 0 gives WJC, 1 gives WJ, 2 gives WZT, and 3 gives
     * WZTCC or WZTC depending on whether fromSourceId is 32 characters long. Example: type 1 with
     * sourceid "123" gives "WJ123". Any other type returns the sourceid with no prefix.
     */
    public static String getSourceId(CollectModel collectModel)
    {
        String soureid="";
        soureid=collectModel.getSourceid();
        if(collectModel.getType().intValue()==0)
        {
            soureid=CommentdbModel.WJC+soureid;
        }
        else if(collectModel.getType().intValue()==1)
        {
            soureid=CommentdbModel.WJ+soureid;
        }
        else if(collectModel.getType().intValue()==2)
        {
            soureid=CommentdbModel.WZT+soureid;
        }
        else if(collectModel.getType().intValue()==3)
        {
            if(collectModel.getFromSourceId().length()==32)
                soureid=CommentdbModel.WZTCC+soureid;
            else
                soureid=CommentdbModel.WZTC+soureid;
        }
        return soureid;
    }

    /**
     * A 32-character id gets the WZT prefix and any other length gets LP. The id must not be null,
     * because length() is called on it.
     */
    public static String getDataId(String sourceId)
    {
        if(sourceId.length()==32)
            return CommentdbModel.WZT+sourceId;
        else
            return CommentdbModel.LP+sourceId;
    }
    public String getSourceid()
    {
        return sourceid;
    }

    public void setSourceid(String sourceid)
    {
        this.sourceid = sourceid;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }
}
