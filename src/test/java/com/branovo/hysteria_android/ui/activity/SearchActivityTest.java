package com.branovo.hysteria_android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.app.ApiInterface;
import com.branovo.hysteria_android.ui.widget.ScrollerNumberPicker;
import com.branovo.hysteria_android.utils.DbHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivityTest extends AppTestCase {

    /** Opens the result screen that the search button starts and waits for its answer. */
    private SearchResultActivity search(SearchActivity search) {
        click(search, R.id.btn_search);
        SearchResultActivity result = launch(SearchResultActivity.class, shadowOf(search).getNextStartedActivity());
        RecyclerView list = (RecyclerView) result.findViewById(R.id.rv_userlist);
        View noResult = result.findViewById(R.id.tv_no_result);
        waitUntil(() -> list.getAdapter().getItemCount() > 2 || noResult.getVisibility() == View.VISIBLE);
        return result;
    }

    /** The user ids of the result cards, top down. */
    private static List<String> shownIds(SearchResultActivity result) {
        RecyclerView list = (RecyclerView) result.findViewById(R.id.rv_userlist);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            TextView id = (TextView) holder.itemView.findViewById(R.id.tv_id);
            if (id != null) {
                ids.add(id.getText().toString());
            }
        }
        return ids;
    }

    /**
     * User 1 looks for a partner for a daughter: the search starts on sons (and 170cm up); her profile is cached
     * as MainActivity caches it.
     */
    private SearchActivity openSearch() throws Exception {
        signIn("13800000001");
        String auth = DbHelper.getAuthHeader(RuntimeEnvironment.getApplication());
        DbHelper.getInstance(RuntimeEnvironment.getApplication()).save(ApiInterface.ApiFactory.createApi().onGetCurrentUser(auth).execute().body());
        return launch(SearchActivity.class);
    }

    @Test
    public void searchByGenderAndAgeShowsOnlyMatchingUsers() throws Exception {
        SearchActivity search = openSearch();
        RecyclerView conditions = (RecyclerView) search.findViewById(R.id.search_condition);
        conditions.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The age picker opens on 36-40: the lower end up 8 rows to 28, then the upper end up 10 rows to 30.
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.cp_picker);
        dragUp(picker.getChildAt(0), 8);
        dragUp(picker.getChildAt(1), 10);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_txt).performClick();

        SearchResultActivity result = search(search);
        assertEquals(Arrays.asList("8", "4", "2"), shownIds(result));   // the sons aged 28 to 30, newest first

        ((EditText) search.findViewById(R.id.et_id)).setText("99");   // an ID nobody has
        result = search(search);
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_no_result).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.rv_userlist).getVisibility());
    }

    @Test
    public void educationPickedIsTheLevelSearched() throws Exception {
        SearchActivity search = openSearch();
        ((RecyclerView) search.findViewById(R.id.search_condition)).findViewHolderForAdapterPosition(3).itemView.performClick();
        ScrollerNumberPicker levels = (ScrollerNumberPicker) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(R.id.cp_picker)).getChildAt(0);
        dragUp(levels, 3);
        assertEquals("硕士及以上", levels.getSelectedText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_txt).performClick();
        assertEquals(Arrays.asList("6", "2"), shownIds(search(search)));   // the sons with a master's degree or more
    }
}
