package com.example.administrator.myappzeno;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private BRInteraction brInteraction;
    Context context;
    public interface BRInteraction {
        public void addReceiverPkgnameForbid(String msg);
    }

    @Override
    public void onReceive(Context context,Intent intent) {
        this.context = context;
        try {
            if (intent.getAction().equals("cooKillerMsg")) {
                    sendNotification("got broadcast");
                        if (intent.getStringExtra("msg").contains("_Killed")) {
                            sendNotification("the info is killed");
                            alert_edit();
                        }else {
                            // message format: packagename|apptype
                            String[] info_array = intent.getStringExtra("msg").split("\\|");
                            CooAdrdTools cat = new CooAdrdTools(context);
                            Map<String, Object> prms = new HashMap<String, Object>();
                            prms.put("apptype", info_array[1]);
                            cat.updateData("CooLauncherLog", prms, "packagename=?", new String[]{info_array[0]});
                        }
                    }
        } catch (Exception ex) {
        }

    }

    private void sendNotification(String msg) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1, new Notification.Builder(context)
                .setSmallIcon(R.drawable.newanxin360logolaunchersmall)
                .setContentTitle(msg)
                .build());
    }



    Handler handlerAuth = new Handler() {
        // 如果需要修改界面，应该在该方法中运行
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    break;

                default:
                    break;
            }
        }
    };

    public void alert_edit(){
        sendNotification("show alert box");
        final EditText et = new EditText(context);
        AlertDialog.Builder ab =new AlertDialog.Builder(context)
                .setTitle("请输入家长授权密码")
                .setIcon(R.drawable.newanxin360logolaunchersmall)
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick( DialogInterface arg0, int arg1) {
                        new Thread() {
                            public void run() {
                                String authMsg="";
                                try {
                                    sendNotification("on ok");
                                    String imei= CooSysTools.getImei(context);
                                    CooScnrLogic csl = new CooScnrLogic(context);
                                    JSONObject uploadJson = new JSONObject();
                                    JSONArray logJson = new JSONArray();
                                    JSONObject logItemJson = new JSONObject();
                                    JSONArray logItemNtJson = new JSONArray();
                                    JSONObject logItemNtItemJson = new JSONObject();

                                    logItemNtItemJson.put("ctnt", et.getText().toString());
                                    logItemNtJson.put(logItemNtItemJson);

                                    logItemJson.put("tim", csl.getPhoneTime());
                                    logItemJson.put("acid", "8");
                                    logItemJson.put("nt", logItemNtJson);

                                    logJson.put(logItemJson);
                                    uploadJson.put("log", logJson);
                                    uploadJson.put("ime", imei);
                                    String uploadjsonstring = uploadJson.toString();
                                    MyHttpequest mhr = new MyHttpequest();
                                    String myresult = mhr.myrequest("Sync", Genevalue.Generic_Post("packagebody*" + uploadjsonstring));
                                    Genevalue appState = new Genevalue();
                                    JSONObject resultJson = csl.ParseJson(appState.getxmlcontent(myresult));
                                    sendNotification("got the result:"+myresult);

                                    if (csl.ParseJsonArray(resultJson.get("ctrl").toString()).length() > 0) {
                                        sendNotification("ctrl>0");
                                        for (int i = 0; i < csl.ParseJsonArray(resultJson.get("ctrl").toString()).length(); i++) {
                                            String thelvl = csl.ParseJson(csl.ParseJsonArray(resultJson.get("ctrl").toString()).get(i).toString()).get("lvl").toString();
                                            String theinfo = csl.ParseJson(csl.ParseJsonArray(resultJson.get("ctrl").toString()).get(i).toString()).get("info").toString();

                                            if (thelvl.equals("12")) {
                                                sendNotification("lv12");
                                                if (theinfo.equals("1")) {
                                                    sendNotification("info 1");
                                                    Intent intent=new Intent();
                                                    intent.setAction("cooLaucherToKillerMsg");
                                                    intent.putExtra("msg","setting_allowed");
                                                    context.sendBroadcast(intent);
                                                    sendNotification("start setting");
                                                    Intent aPackage = context.getPackageManager().getLaunchIntentForPackage("com.android.settings");
                                                    context.startActivity(aPackage);
                                                } else {
                                                    authMsg = "fail";
                                                    sendNotification("wrong password");
                                                }
                                            }
                                        }

                                    }
                                } catch (Exception ec) {
                                    sendNotification("exception");
                                    ec.toString();
                                }
                                Message msg = new Message();
                                Bundle data = new Bundle();
                                data.putString("userInfo", authMsg);
                                msg.setData(data);
                                handlerAuth.sendMessage(msg);
                            }
                        }.start();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alertDialog = ab.create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.show();
    }
}
