/*
 * Static helpers that open the app's screens and show its dialogs, so callers need neither build
 * intents nor set up dialog builders themselves. Launch methods put the extras each target screen
 * reads under fixed keys and start it from the given context, fragment or activity. Dialog methods
 * configure a builder, hook its buttons to a SimpleCallback or listener, and show it at once. The
 * check-in helper turns a server JSON result into a rose dialog, bus events and saved config
 * values.
 */
package com.branovo.hysteria_android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.privitix.core.ui.SweetAlertDialog;
import com.branovo.hysteria_android.MainApp;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.ui.activity.DragPhotoActivity;
import com.branovo.hysteria_android.ui.activity.GalleryActivity;
import com.branovo.hysteria_android.ui.activity.MainActivity;
import com.branovo.hysteria_android.ui.activity.SearchActivity;
import com.branovo.hysteria_android.ui.activity.SearchResultActivity;
import com.branovo.hysteria_android.ui.activity.UserDetailActivity;
import com.branovo.hysteria_android.ui.activity.UserEditActivity2;
import com.branovo.hysteria_android.ui.widget.SweetEditableDialog;
import com.branovo.hysteria_android.ui.widget.SweetRoseDialog;
import com.branovo.hysteria_android.ui.widget.SweetSelectDialog;
import com.branovo.hysteria_android.ui.widget.SweetSelectDialog2;

import java.util.ArrayList;
import java.util.List;

public class UIHelper {

    /**
     * Passed to the callback by the confirm button of the two-button warning dialog, so the caller
     * can tell confirm (argument GRANTED) from the negative button (no argument).
     */
    public final static String GRANTED = "GRANTED";
    public final static String SELECTEDPOSITION = "common_picker_selected_positions";

    /**
     * Converts the screen width from pixels to dp and divides by a fixed 180 dp column width,
     * truncating. For example 1080 px at density 3.0 gives 360 dp and 2 columns; screens narrower
     * than 180 dp give 0, so callers must handle a zero count.
     */
    public static int calculateNoOfColumns(Context context) {// For example columnWidthdp=180
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (screenWidthDp / 180);
    }

    /**
     * 显示用户详情
     */
    public static void startUserDetailActivity(Context context, long uid) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        // The id is stored as a long under this key, so the receiving screen has to read it back
        // as a long.
        intent.putExtra("BUNDLE_KEY_ID", uid);
        context.startActivity(intent);
    }


    /**
     * 显示照片
     */
    public static void startPhotoActivity(Activity context, ImageView img, List<String> urls, int position) {
        Intent intent = new Intent(context, DragPhotoActivity.class);
        int[] location = new int[2];
        // Records the thumbnail's position and size on screen at call time; before the view is
        // laid out these read as zero.
        img.getLocationOnScreen(location);
        intent.putExtra("left", location[0]);
        intent.putExtra("top", location[1]);
        intent.putExtra("height", img.getHeight());
        intent.putExtra("width", img.getWidth());
        // The cast succeeds only if the list is really an ArrayList at run time; any other List
        // type throws ClassCastException here.
        intent.putStringArrayListExtra("images", (ArrayList<String>) urls);
        intent.putExtra("start_point", position);
        context.startActivity(intent);
        // Passing 0 for both animations turns off the default window transition; it has to follow
        // startActivity to apply to this launch.
        context.overridePendingTransition(0, 0);
    }

    /**
     * 显示图库
     */
    public static void startGalleryActivity(Activity context, String[] urls, int position) {
        Intent intent = new Intent(context, GalleryActivity.class);
        // The URLs travel as a String array, not a list, under this key, with the starting index
        // beside it.
        intent.putExtra("BUNDLE_IMAGE_URL", urls);
        intent.putExtra("current_position", position);
        context.startActivity(intent);
    }

    public static void startSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    public static void startSearchResultActivity(Context context, SerializableMap data) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        Bundle bundle = new Bundle();
        // SearchResultActivity reads the search parameters from this key, so the map goes into a
        // Bundle as a Serializable and the Bundle is merged into the intent.
        bundle.putSerializable("BUNDLE_SEARCH_DATA", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Generic launcher with no extras; the class is taken raw, so any Activity subclass can be
     * passed.
     */
    public static void startCustomActivity(Context context, Class activity) {
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
    }

    public static void startCustomActivityExtra(Context context, Class activity, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        // Every entry of the given bundle is copied into the intent's extras before launch.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startEditActivity(Context context, int position) {
        Intent intent = new Intent(context, UserEditActivity2.class);
        // Tells the edit screen which bar position to open on.
        intent.putExtra("init_bar_position", position);
        context.startActivity(intent);
    }

    public static void startActivityFromFragment(Fragment fragment, Class activity, ArrayList<String> image_add) {
        Intent intent = new Intent(fragment.getContext(), activity);
        intent.putStringArrayListExtra("upload_images", image_add);
        // Started for a result with request code 1, so the outcome reaches this fragment's
        // onActivityResult under that code, along with the image list sent as "upload_images".
        fragment.startActivityForResult(intent, 1);
    }

    /*****************************************************************************
     * Dialogs
     *****************************************************************************/

    /**
     * feed the dialog with a customized warning message
     */
    public static void showWarningMessage(Context context, String message_string) {
        // Fixed title, a single confirm button and not cancelable; the confirm listener is empty,
        // so the button does nothing beyond the dialog's own handling.
        SweetAlertDialog.Builder builder = new SweetAlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message_string);
        builder.setCancelable(false)
                .setPositiveButton("确认", new SweetAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                    }
                });
        builder.show();
    }

    /**
     * feed the dialog with a customized warning message
     */
    public static void showWarningMessage(Context context, String title_string, String message_string) {
        // Same as the one-message form, but the caller supplies the title.
        SweetAlertDialog.Builder builder = new SweetAlertDialog.Builder(context);
        builder.setTitle(title_string);
        builder.setMessage(message_string);
        builder.setCancelable(false)
                .setPositiveButton("确认", new SweetAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                    }
                });
        builder.show();
    }

    /**
     * feed the dialog with a customized warning message
     */
    public static void showWarningMessage(Context context, String message_string, boolean cancelable, final SimpleCallback callback) {
        SweetAlertDialog.Builder builder = new SweetAlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message_string);
        // Cancelability is left to the caller; the callback runs only from the confirm button,
        // with no argument.
        builder.setCancelable(cancelable)
                .setPositiveButton("确认", new SweetAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        callback.doCallback();
                    }
                });
        builder.show();
    }


    /**
     * feed the dialog with 2 buttons
     */
    public static void showWarningMessage(Context context, String title_string, String message_string, boolean cancelable, String negativeText, String confirmText,
                                          final SimpleCallback callback) {
        SweetAlertDialog.Builder builder = new SweetAlertDialog.Builder(context);
        builder.setTitle(title_string);
        builder.setMessage(message_string);
        builder.setCancelable(cancelable)
                .setPositiveButton(confirmText, new SweetAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        callback.doCallback(GRANTED);
                    }
                });
        builder.setNegativeButton(negativeText, new SweetAlertDialog.OnDialogClickListener(){
            @Override
            public void onClick(Dialog dialog, int which){callback.doCallback();};
        });
        builder.show();
    }

    /**
     * feed the dialog with a customized warning message
     */
    public static void showWarningMessage(Context context, String title_string, String message_string, final SimpleCallback callback) {
        SweetAlertDialog.Builder builder = new SweetAlertDialog.Builder(context);
        builder.setTitle(title_string);
        builder.setMessage(message_string);
        // Not cancelable, so the confirm button is the way out and the callback always fires
        // through it.
        builder.setCancelable(false)
                .setPositiveButton("确认", new SweetAlertDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        callback.doCallback();
                    }
                });
        builder.show();
    }

    public static void showToastMessage(Context context, String message_string) {
        // Uses the long toast duration.
        Toast.makeText(context, message_string, Toast.LENGTH_LONG).show();
    }

    public static void showPicker(Context context, final SimpleCallback callback) {
        SweetSelectDialog.Builder builder = new SweetSelectDialog.Builder(context);
        builder.setTitle("请选择");
        builder.setCancelable(false)
                .setPositiveButton("确认", new SweetSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which, String msg) {
                        // The callback gets the string the select dialog gives the confirm button.
                        callback.doCallback(msg);
                    }
                });
        builder.show();
    }

    public static void showCommonPicker
            (Context context, String title, String message, int num, CommonPickerContentProvider dataProvider, int[] initpos, SweetSelectDialog2.CommonDialogClickListener listener) {
        SweetSelectDialog2.Builder builder = new SweetSelectDialog2.Builder(context);
        builder
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确认")
                .setNegativeButton("取消")
                .setCustomViewType(SweetSelectDialog2.VIEW_TYPE.commonPickerView)
                .setPickerNum(num)
                .setDataProvider(dataProvider)
                .setDefaultPosition(initpos)
                .setListener(listener)
                .show();
    }

    public static void showCommonPicker2
            (Context context, String title, String message, String negativeStr, String positiveStr, int num, CommonPickerContentProvider dataProvider, int[] initpos, SweetSelectDialog2.CommonDialogClickListener listener) {
        SweetSelectDialog2.Builder builder = new SweetSelectDialog2.Builder(context);
        builder
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveStr)
                .setNegativeButton(negativeStr)
                .setCustomViewType(SweetSelectDialog2.VIEW_TYPE.commonPickerView)
                .setPickerNum(num)
                .setDataProvider(dataProvider)
                .setDefaultPosition(initpos)
                .setListener(listener)
                .show();
    }

    public static void showLocationPicker(Context context, final SimpleCallback callback) {
        SweetSelectDialog.Builder builder = new SweetSelectDialog.Builder(context);
        // Title and message come from string resources, unlike the other dialogs, which use
        // literal text.
        builder.setTitle(context.getResources().getString(R.string.location_picker_title));
        builder.setMessage(context.getResources().getString(R.string.location_picker_message));
        builder.setCancelable(false)
                .setPositiveButton("确认", new SweetSelectDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which, String msg) {
                        callback.doCallback(msg);
                    }
                })
                .setNegativeButton("取消", new SweetSelectDialog.OnDialogClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which, String msg) {
                        // The cancel button dismisses the dialog itself and never calls the
                        // callback, so the caller only hears about a confirmed choice.
                        dialog.dismiss();
                    }
                });
        // Switches the select dialog's body to the location picker view before it is shown.
        builder.setCustomViewType(SweetSelectDialog.VIEW_TYPE.locationPickerView);
        builder.show();
    }

    public static void showEditDialog(Context context, String title, String message, String edit_hint, int maxInputNumber, String initString,
                                      final SimpleCallback callback) {
        SweetEditableDialog.Builder builder = new SweetEditableDialog.Builder(context);
        // Cancelable, and the cancel listener is empty, so closing without saving leaves the
        // callback uncalled; only the save button passes the entered text back.
        builder.setTitle(title)
                .setCancelable(true)
                .setPositiveButton("保存", new SweetEditableDialog.OnDialogClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which, String msg) {
                        callback.doCallback(msg);
                    }
                })
                .setNegativeButton("取消", new SweetEditableDialog.OnDialogClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which, String msg) {

                    }
                })
                .setMessage(message)
                .setEditHint(edit_hint)
                .setMaxInputNumber(maxInputNumber)
                .setInitInputString(initString)
                .show();
    }

    public static void showRoseDialog(Context context, int roseCount, int dayCount_left) {
        SweetRoseDialog.Builder mBuilder = new SweetRoseDialog.Builder(context);
        // Shows the rose count with the day count passed in by the caller.
        mBuilder.setRoseCount(roseCount)
                .setDayCount(dayCount_left)
                .show();
    }

    public static void showRoseDialog(Context context, String titleLeft, int roseCount, String subTitleLeft) {
        SweetRoseDialog.Builder mBuilder = new SweetRoseDialog.Builder(context);
        // Single-subtitle mode with caller-supplied left title and subtitle, used for the
        // already-checked-in case below.
        mBuilder.setTitleLeft(titleLeft)
                .setSubTitleLeftString(subTitleLeft)
                .setRoseCount(roseCount)
                .setShowSingleSubTitle(true)
                .show();
    }

    /**
     * 签到结果（onGetSendLogin）：今天已领过时提示今日已获得的玫瑰，否则通知玫瑰数和登入天数的变化并显示获得的玫瑰；
     * 保存玫瑰数、连续登入天数和收到的玫瑰数
     */
    public static void showCheckInResult(Context context, JsonObject result) {
        // Gson's JsonObject.get returns null for a missing key, so loginDays, flowers_added,
        // flowers and flowers_gain must all be present or getAsInt throws.
        int loginDays = result.get("loginDays").getAsInt();
        // Zero flowers added selects the already-received branch; any other value counts as a
        // fresh check-in.
        if (result.get("flowers_added").getAsInt() == 0) {
            // The roses shown are a tier picked from the streak length, not a value read from the
            // result: more than 29 days gives 60, 7 to 29 gives 10, anything lower gives 5. For
            // example loginDays 7 shows 10 and loginDays 30 shows 60.
            int todayFlowers = 5;
            if (loginDays > 29) {
                todayFlowers = 60;
            } else if (loginDays > 6) {
                todayFlowers = 10;
            }
            showRoseDialog(context, "今日已获得", todayFlowers, "请明天再来\n连续登入可获得更多哟");
        } else {
            // Bus updates for the flower total and login days go out only in this branch; the
            // zero-added branch posts nothing.
            MainApp.RxBus.getBus().post("tag_flowers_update", result.get("flowers").getAsInt());
            MainApp.RxBus.getBus().post("tag_login_days_update", loginDays);
            showRoseDialog(context, result.get("flowers_added").getAsInt(), loginDays);
        }
        // All three values are written on both branches, each converted to a string with the same
        // flag value of 1, so stored config tracks the latest server result even when no roses
        // were added.
        DbHelper.saveOrUpdateConfig(context, new ConfigBean("flowers", String.valueOf(result.get("flowers").getAsInt()), 1));
        DbHelper.saveOrUpdateConfig(context, new ConfigBean("loginDays", String.valueOf(loginDays), 1));
        DbHelper.saveOrUpdateConfig(context, new ConfigBean("flowers_gain", String.valueOf(result.get("flowers_gain").getAsInt()), 1));
    }
}
