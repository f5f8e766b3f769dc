/*
 * Lets the user pick the app language from a fixed list whose first row is follow-system. initView
 * loads the saved choice from shared preferences into three fields, builds the list and marks the
 * saved row. Tapping a row only changes those fields and the selection marks. Pressing Save writes
 * the fields back, posts a SwitchLanguageEvent with the chosen language and country, and then
 * closes the screen.
 */
package com.branoro.air.ui.language;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.event.SwitchLanguageEvent;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.version4.activity.JBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LanguageActivity extends JBaseActivity {

    /**
     * Pending choice shown on screen; it can differ from the stored choice until Save writes it.
     */
    private String current_language = "";
    private String current_country = "";
    private boolean follow_system_selected = true;

    private RecyclerView recycler_view;
    private LanguageListAdapter languageListAdapter;
    private List<LanguageListBean> list = new ArrayList<>();
    /**
     * Marker kept in the language field of the first row, so a click can tell that row apart from
     * real language codes.
     */
    private static final String follow_system = "follow_system";

    @Override
    public void initBar() {
        initTitle(R.string.language_switch);
        initTopLeft(true, R.drawable.icon_back);
        initTopRight(true, 1, R.string.save);
    }

    @Override
    public void initView() {
        findViewById(R.id.layout_top_right_text).setOnClickListener(this);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(LanguageActivity.this));

        this.current_language = (String) SharedPreferencesTool.getObj(this, "STR_SET_LANGUAGE", "");
        this.current_country = (String) SharedPreferencesTool.getObj(this, "STR_SET_COUNTRY", "");
        this.follow_system_selected = (boolean) SharedPreferencesTool.getObj(this, "IS_LANGUAGE_FOLLOW_SYSTEM", true);

        // initList needs current_language, loaded above, because it matches rows against it.
        initList();

        languageListAdapter = new LanguageListAdapter(LanguageActivity.this, list);
        languageListAdapter.setOnItemClickListener(new LanguageListAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // Clears every mark first, so exactly one row stays selected after the click.
                setAllUnSelect();
                if (list.get(position).language.equals(follow_system)) {
                    // The follow-system flag is only stored when Save is pressed.
                    follow_system_selected = true;
                    // Picking follow-system takes the language and country stored under the
                    // STR_LOCAL keys, and these may be empty.
                    current_language = (String) SharedPreferencesTool.getObj(LanguageActivity.this, "STR_LOCAL_LANGUAGE", "");
                    current_country = (String) SharedPreferencesTool.getObj(LanguageActivity.this, "STR_LOCAL_COUNTRY", "");
                } else {
                    follow_system_selected = false;
                    current_language = list.get(position).language;
                    current_country = list.get(position).country;
                }
                list.get(position).is_select = true;
                languageListAdapter.notifyDataSetChanged();
            }
        });
        recycler_view.setAdapter(languageListAdapter);
    }


    private void initList() {
        list.clear();
        // Row 0 must stay the follow-system row, because initList marks index 0 when the system
        // language is followed.
        list.add(new LanguageListBean(follow_system, "", getString(R.string.follow_system)));
        list.add(new LanguageListBean("ar", "SA", getString(R.string.arabic)));
        list.add(new LanguageListBean("nl", "NL", getString(R.string.dutch)));
        // Locale.ENGLISH has an empty country, so English is saved with an empty country string.
        list.add(new LanguageListBean(Locale.ENGLISH.getLanguage(), Locale.ENGLISH.getCountry(), getString(R.string.english)));
        list.add(new LanguageListBean(Locale.FRENCH.getLanguage(), "FR", getString(R.string.french)));
        list.add(new LanguageListBean(Locale.GERMAN.getLanguage(), "DE", getString(R.string.deutsch)));
        list.add(new LanguageListBean("el", "GR", getString(R.string.greek)));
        list.add(new LanguageListBean("hu", "HU", getString(R.string.hungarian)));
        list.add(new LanguageListBean(Locale.ITALIAN.getLanguage(), "IT", getString(R.string.italiano)));
        list.add(new LanguageListBean(Locale.JAPANESE.getLanguage(), "JP", getString(R.string.japanese)));
        list.add(new LanguageListBean(Locale.KOREAN.getLanguage(), "KR", getString(R.string.korean)));
        list.add(new LanguageListBean("pl", "PL", getString(R.string.polish)));
        list.add(new LanguageListBean("pt", "PT", getString(R.string.portuguese)));
        list.add(new LanguageListBean("ro", "RO", getString(R.string.romanian)));
        list.add(new LanguageListBean("ru", "RU", getString(R.string.russian)));
        list.add(new LanguageListBean("es", "ES", getString(R.string.spanish)));
        list.add(new LanguageListBean("sv", "SE", getString(R.string.swedish)));
        list.add(new LanguageListBean("zh", "TW", getString(R.string.traditional_chinese)));
        list.add(new LanguageListBean("tr", "TR", getString(R.string.turkish)));
        list.add(new LanguageListBean("vi", "VN", getString(R.string.vietnamese)));

        boolean is_language_follow_system = ((boolean) SharedPreferencesTool.getObj(this, "IS_LANGUAGE_FOLLOW_SYSTEM", true));
        // When the system language is followed, row 0 is marked on the first pass. Otherwise the
        // first row whose language code equals current_language is marked and the country is
        // ignored: a saved "zh" with any country marks the zh/TW row, and an unknown code marks no
        // row.
        for (int i = 0; i < list.size(); i++) {
            //默认展示语言跟随系统
            if (is_language_follow_system) {
                list.get(0).is_select = true;
                break;
            }

            if (list.get(i).language.equals(current_language)) {
                list.get(i).is_select = true;
                break;
            }

            if (list.get(i).language.equals(current_language)) {
                list.get(i).is_select = true;
                break;
            }

            if (list.get(i).language.equals(current_language)) {
                list.get(i).is_select = true;
                break;
            }
        }
    }

    private void setAllUnSelect() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).is_select = false;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
            case R.id.layout_top_right_text:
                // Only when both values are empty, for example when follow-system was picked and
                // no phone locale is stored, the default Locale's language and country are used
                // instead, such as en and US.
                if (TextUtils.isEmpty(current_language) && TextUtils.isEmpty(current_country)) {
                    current_language = Locale.getDefault().getLanguage();
                    current_country = Locale.getDefault().getCountry();
                }
                SharedPreferencesTool.putObj(LanguageActivity.this, "STR_SET_LANGUAGE", current_language);
                SharedPreferencesTool.putObj(LanguageActivity.this, "STR_SET_COUNTRY", current_country);
                SharedPreferencesTool.putObj(LanguageActivity.this, "IS_LANGUAGE_FOLLOW_SYSTEM", follow_system_selected);
                // Posted after the three keys are stored; if LanguageHelper is registered, its
                // subscriber then applies the locale and sends it to the server.
                EventBus.getDefault().post(new SwitchLanguageEvent(current_language, current_country));
                finish();
                break;
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_language;
    }
}
