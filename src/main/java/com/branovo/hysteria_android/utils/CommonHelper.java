/*
 * Static helpers that build label lists for height, income and age pickers, write integers with
 * Chinese place units, and render HTML into a TextView whose links respond to touch. The height
 * and income builders count up when from is below to and count down otherwise, and can put "不限"
 * first. Their spinner variants pair each label with its number. formatInteger produces the income
 * labels.
 */
package com.branovo.hysteria_android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.adapter.CustomSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonHelper {
    public static final String[] units = new String[]{"", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿"};
    public static final String HEIGHT = "%dcm";
    public static final String RQ_HEIGHT = "%dcm 以上";

    /**
     * Appends each non-zero digit with the unit for its distance from the right end and drops
     * zeros. For example, 15000 gives "1万5千", 100000 gives "1十万" and 0 gives an empty string. A
     * negative number passes "-" to Integer.valueOf, which throws NumberFormatException.
     */
    public static String formatInteger(int num) {
        char[] val = String.valueOf(num).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            String m = val[i] + "";
            int n = Integer.valueOf(m);
            boolean isZero = n == 0;
            String unit = units[(len - 1) - i];
            if (!(isZero)) {
                sb.append(n).append(unit);
            }
        }
        return sb.toString();
    }

    /**
     * Both ends are inclusive, and from equal to to takes the descending branch and yields one
     * entry. For example, (150, 152, false) yields 150cm, 151cm, 152cm.
     */
    public static List<String> makeHeightList(int from, int to, boolean isRq) {
        List<String> results = new ArrayList<>();
        String style = HEIGHT;
        if (isRq) {
            results.add("不限");
            style = RQ_HEIGHT;
        }
        if (from < to) {
            for (int i = from; i <= to; i++) {
                results.add(String.format(style, i));
            }
        } else {
            for (int i = from; i >= to; i--) {
                results.add(String.format(style, i));
            }
        }
        return results;
    }

    /**
     * The "不限" entry carries value 0, and every other entry carries its height.
     */
    public static List<CustomSpinnerAdapter.SpinnerData> makeHeightSpinner(int from, int to, boolean isRq) {
        List<CustomSpinnerAdapter.SpinnerData> results = new ArrayList<>();
        String style = HEIGHT;
        if (isRq) {
            results.add(new CustomSpinnerAdapter.SpinnerData("不限", 0));
            style = RQ_HEIGHT;
        }
        if (from < to) {
            for (int i = from; i <= to; i++) {
                results.add(new CustomSpinnerAdapter.SpinnerData(String.format(style, i), i));
            }
        } else {
            for (int i = from; i >= to; i--) {
                results.add(new CustomSpinnerAdapter.SpinnerData(String.format(style, i), i));
            }
        }
        return results;
    }

    /**
     * Ascending (5000, 20000) yields 小于5千, 5千以上, 1万以上, 1万5千以上, 大于2万, because the loop stops below
     * to. The descending loop runs down to to - 1, so to itself also gets an "以上" entry before the
     * closing "小于" one.
     */
    public static List<String> makeIncomeList(int from, int to, boolean isRq) {
        List<String> results = new ArrayList<>();
        int inc = 5000;
        if (isRq) {
            results.add("不限");
        }
        if (from < to) {
            results.add("小于" + formatInteger(from));
            for (int i = from; i <= (to - 1); i += inc) {
                results.add(formatInteger(i) + "以上");
            }
            results.add("大于" + formatInteger(to));
        } else {
            results.add("大于" + formatInteger(from));
            for (int i = from; i >= (to - 1); i -= inc) {
                results.add(formatInteger(i) + "以上");
            }
            results.add("小于" + formatInteger(to));
        }
        return results;
    }

    /**
     * Unlike makeIncomeList, the ascending branch has no leading "小于" entry. For example, (5000,
     * 20000) gives values 5000, 10000, 15000, and then 20000 labelled 大于2万.
     */
    public static List<CustomSpinnerAdapter.SpinnerData> makeIncomeSpinner(int from, int to, boolean isRq) {
        List<CustomSpinnerAdapter.SpinnerData> results = new ArrayList<>();
        int inc = 5000;
        if (isRq) {
            results.add(new CustomSpinnerAdapter.SpinnerData("不限", 0));
        }
        if (from < to) {
            for (int i = from; i <= (to - 1); i += inc) {
                results.add(new CustomSpinnerAdapter.SpinnerData(formatInteger(i) + "以上", i));
            }
            results.add(new CustomSpinnerAdapter.SpinnerData("大于" + formatInteger(to), to));
        } else {
            results.add(new CustomSpinnerAdapter.SpinnerData("大于" + formatInteger(from), from));
            for (int i = from; i >= (to - 1); i -= inc) {
                results.add(new CustomSpinnerAdapter.SpinnerData(formatInteger(i) + "以上", i));
            }
            results.add(new CustomSpinnerAdapter.SpinnerData("小于" + formatInteger(to), to));
        }
        return results;
    }

    /**
     * Prefixes the version_name string resource to this package's versionName, and returns null
     * when the package lookup throws NameNotFoundException.
     */
    public String getVersion(Context mContext) {
        String versionText = null;
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            String version = info.versionName;

            versionText = mContext.getString(R.string.version_name) + version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionText;
    }

    //更改默认TextView的点击事件
    public static void setTextWithLinks(TextView textView, final String string) {
        setHtmlText(textView, string);
        //增加点击监听
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //判断事件类型
                int action = event.getAction();
                // Consuming DOWN over a link keeps the matching UP coming to this listener, and
                // the click fires only on UP. Other events, and touches off a link, return false
                // so the default handling runs.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    //获取触摸坐标
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    TextView widget = (TextView) v;
                    // Removing the padding and adding the scroll turns view coordinates into
                    // layout coordinates for the line and offset lookups below.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    // A zero-width range at the touched offset returns the spans covering that
                    // character, and the first of them is clicked.
                    ClickableSpan[] links = Spannable.Factory.getInstance().newSpannable(widget.getText()).getSpans(off, off, ClickableSpan.class);
                    if (links.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            links[0].onClick(widget);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public static void setHtmlText(TextView textView, String textContent) {
        textView.setText(TextUtils.isEmpty(textContent) ? null : Html.fromHtml(textContent));
    }

    /**
     * Ages run downward after the 0-valued "不限" entry. For example, (18, 20) gives 不限, 20岁, 19岁,
     * 18岁.
     */
    public static List<CustomSpinnerAdapter.SpinnerData> makeAgeSpinnerData(int from, int to) {
        List<CustomSpinnerAdapter.SpinnerData> mList = new ArrayList<>();
        mList.add(0, new CustomSpinnerAdapter.SpinnerData("不限",0));
        for (int i = to; i >= from; i--) {
            mList.add(new CustomSpinnerAdapter.SpinnerData( String.valueOf(i) + "岁", i));
        }
        return mList;
    }

    /**
     * Text that already contains "年" is returned as is. Otherwise characters 0-3 are the year and
     * characters 5-6 the month, parsed to drop a leading zero, so "1990-03-15" becomes "1990年-3月".
     * Input shorter than 7 characters throws StringIndexOutOfBoundsException.
     */
    public static String convertBirthdayToReadable(String birthday){
        if (!birthday.contains("年")) {
            birthday = birthday.substring(0, 4) + "年-" + (Integer.valueOf(birthday.substring(5, 7))) + "月";
        }
        return birthday;
    }
}
