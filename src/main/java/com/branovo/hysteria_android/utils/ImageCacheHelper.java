/*
 * Keeps a lazily created singleton that, when first built, makes sure the ad image folder under
 * the app's internal files directory exists and records the names of the files already in it. The
 * folder path is the files directory plus /image plus /ad/. The listing step and DownloadThread
 * both use this path. DownloadThread streams a URL's body into that folder, names the file after
 * the URL's last path segment, and deletes the partial file when an I/O error stops the copy.
 * getAdImage returns the URL it is given unchanged.
 */
package com.branovo.hysteria_android.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageCacheHelper {
    public final static String imageCacheDir="/image";
    public final static String adImageDirName="/ad/";
    /**
     * Created by the first getInstance call; later calls return it no matter which context they
     * pass.
     */
    private static ImageCacheHelper helper;
    /**
     * Context from the first getInstance call, used to find the files directory.
     */
    private Context mContext;
    /**
     * Names (not full paths) of the files found in the ad folder when the helper was built.
     */
    private List<String> adImageNameList;


    private ImageCacheHelper(){

    }


    private ImageCacheHelper(Context context){
        if (adImageNameList==null)
            adImageNameList=new ArrayList<String>();
        mContext=context;
        // Runs inside the constructor, so the folder is created and listed on the thread that
        // calls getInstance first.
        readAdImages();
    }



    public static ImageCacheHelper getInstance(Context context){
        if (helper==null){
            synchronized (ImageCacheHelper.class){
                helper=new ImageCacheHelper(context);
            }
        }
        return helper;
    }



    public String getAdImage(String url){
        return url;
    }

    private void readAdImages(){
        // Example: a files directory of /data/x/files gives the folder /data/x/files/image/ad/.
        File adImageDir=new File(mContext.getFilesDir().getPath()+imageCacheDir+adImageDirName);
        if (!adImageDir.exists()) {
            // If the folder cannot be created, the name list stays empty.
            if (!adImageDir.mkdirs()){
                Log.e("ImageCacheHelper","create ad image dir failed");
                return;
            }
        }
        File [] files=adImageDir.listFiles();
        for (File item:files){
            adImageNameList.add(item.getName());
        }
    }

    private class DownloadThread extends Thread{
        String imageUrl;
        String savePath;
        DownloadThread(String url){
            imageUrl=url;
            // Without a context, savePath stays null.
            if (mContext!=null)
                savePath =mContext.getFilesDir().getPath()+ImageCacheHelper.imageCacheDir+adImageDirName;
            else
                savePath=null;
        }

        @Override
        public void run() {
            super.run();
            HttpURLConnection mConnection=null;
            BufferedOutputStream bos=null;
            BufferedInputStream bis=null;
            try {
                URL url=new URL(imageUrl);
                mConnection= (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set here, 6000 ms.
                mConnection.setConnectTimeout(6000);
            }catch (IOException e){
                e.printStackTrace();
            }catch (Exception e){

            }
            // A connection that could not be opened stays null, and the thread then ends without
            // touching any file.
            if (mConnection!=null){
                File sFile=new File(savePath+imageUrl.substring(imageUrl.lastIndexOf('/')+1));
                try {

                    bos=new BufferedOutputStream(new FileOutputStream(sFile));
                    bis=new BufferedInputStream(mConnection.getInputStream());
                    // Copies in chunks of 102,400 bytes until read returns -1 at the end of the
                    // stream.
                    byte [] buffer=new byte[1024*100];
                    long readCount=0;
                    long total=mConnection.getContentLength();
                    int count;
                    while ((count=bis.read(buffer))!=-1){
                        bos.write(buffer,0,count);
                        readCount+=count;
                    }
                    bis.close();
                    bos.flush();
                    bos.close();


                }catch (IOException e){
                    e.printStackTrace();
                    if (bos!=null){
                        try {
                            bos.close();
                        }catch (IOException e1){
                            e1.printStackTrace();
                        }
                    }
                    // On an I/O error the output stream is closed before the delete, so the
                    // half-written image is not kept under its final name.
                    if (sFile.exists()){
                        sFile.delete();
                    }
                    if (bis!=null){
                        try {
                            bis.close();
                        }catch (IOException e1){
                            e1.printStackTrace();
                        }
                    }

                }

            }
        }
    }
}
