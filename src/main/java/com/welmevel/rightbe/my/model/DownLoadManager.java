/*
 * Downloads the file at a URL over HTTP into "updata.apk", inside the directory
 * CommonUtils.getFile gives for DIRECTORY_PICTURES. Progress is shown on the given ProgressDialog
 * in whole megabytes. It returns the file, or null if external storage is not mounted or any step
 * throws; in that case the error is reported and a toast asks for storage permission.
 */
package com.welmevel.rightbe.my.model;

import android.app.ProgressDialog;
import android.os.Environment;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadManager {

    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try{
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                // Max and progress use integer megabytes. A 5,500,000-byte body gives a max of 5,
                // while a body under 1,048,576 bytes or an unknown length of -1 gives 0.
                pd.setMax(conn.getContentLength()/(1024*1024));
                InputStream is = conn.getInputStream();

                File file = new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "updata.apk");
                FileOutputStream fos = new FileOutputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len ;
                int total=0;
                // Copies 1 KB at a time. The byte total is divided down to megabytes for each
                // update, so the bar moves only at each full megabyte.
                while((len =bis.read(buffer))!=-1){
                    fos.write(buffer, 0, len);
                    total+= len;
                    pd.setProgress(total/(1024*1024));
                }
                fos.close();
                bis.close();
                is.close();
                return file;
            } catch (Exception e){
                LangPublishActivity.uploadError("从设置升级报错："+e.getLocalizedMessage());
                ToastUtil.show(CustomApplication.mContext, "亲，请在设置里面允许【微句】读写SD卡权限后才能升级哦~");
                return null;
            }
        }else{
            return null;
        }
    }
}
