/*
 * Stores push messages in the database and hands them out by screen label. The push handler parses
 * each custom message as JSON and saves it as a MessageBean. It then posts an innerMessage event
 * on the main thread through the app's bus, so listeners can query again. Screens call
 * queryMessage with their label to read pending messages, and call consumeMessage with a message
 * id to delete one after handling it.
 */
package com.branovo.hysteria_android.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.litesuits.android.log.Log;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.branovo.hysteria_android.MainApp;
import com.branovo.hysteria_android.model.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理类
 */

public final class MessageManager {
    public static String TAG = "MessageManager";
    public final static String MainLabel="MainActivity";
    public static UmengMessageHandler messageHandler=new UmengMessageHandler(){
        @Override
        public void dealWithCustomMessage(final Context context, UMessage uMessage) {
            // Only the custom payload is read; a null or empty payload is ignored.
            String rawMsg=uMessage.custom;
            Log.d(TAG,rawMsg);
            if (!TextUtils.isEmpty(rawMsg)){
                JsonParser parser = new JsonParser();
                try {
                    // Expects a JSON object with message_label, message_id, message_type and
                    // message_content. A missing key makes get return null; the
                    // NullPointerException that follows is caught below and the message is
                    // dropped.
                    JsonObject msg=parser.parse(rawMsg).getAsJsonObject();
                    String messageLabel=msg.get("message_label").getAsString();
                    String messageId=msg.get("message_id").getAsString();
                    String messageType=msg.get("message_type").getAsString();
                    String message=msg.get("message_content").getAsString();
                    Log.d(TAG,"messageLabel:"+messageLabel+" message_id:"+messageId+" message_type"+messageType);
                    if (messageLabel==null)
                        return;
                    addInnerMessage(context,messageType,messageLabel,message,messageId);
                    // The bus post runs on the main looper, so subscribers receive the event on
                    // the UI thread after the row has been saved.
                    new Handler(context.getMainLooper()).post(new Runnable(){
                        @Override
                        public void run() {
                            Log.d(TAG,"rxbus post tag");
                            MainApp.RxBus.getBus().post("innerMessage","");
                        }
                    });
                }catch(JsonSyntaxException | NullPointerException e){
                    e.printStackTrace();
                }
            }
        }
    };


    public static void addInnerMessage(Context context,String messageType,String messageLabel,String message,String message_id){
        DbHelper.getInstance(context).save(new MessageBean(message_id,messageType,messageLabel,message));
    }


    //查询针对是哪个Activity
    public static List<MessageBean> queryMessage(Context context,String label){
        Log.d(TAG,"queryMessage "+label);
        // Loads every stored message and filters them in memory by exact label match; the result
        // keeps the order of the query.
        List<MessageBean> msgList=DbHelper.getInstance(context).query(MessageBean.class);
        Log.d(TAG,"all message is "+String.valueOf(msgList.size()));
        List<MessageBean> result=new ArrayList<>();
        for (int i=0;i<msgList.size();i++)
            if (msgList.get(i).label.equals(label))
                result.add(msgList.get(i));

        Log.d(TAG,String.valueOf(result.size()));
        return result;
    }

    //消费数据
    public static void consumeMessage(Context context,String message_id){
        // Reads the row by its id first and then deletes that object, using two calls on the
        // shared instance.
        MessageBean msgBean=DbHelper.getInstance(context).queryById(message_id,MessageBean.class);
        DbHelper.getInstance(context).delete(msgBean);
    }

}
