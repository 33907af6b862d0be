package com.dalsalix.messenger.selectPerson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalsalix.base.view.TitleBarLayout;
import com.dalsalix.messenger.ui.BaseAct;

import com.dalsalix.linyi.R;

/**
 * Picks the kind of share target (contacts, groups, class groups) and opens SelectChatAct with the
 * same extras. shareMsgType 3 forwards the message whose row id came as "transferdbId"; it is kept
 * in transferMessageId for TransferMessageUtil. Result 2003 from the list closes this screen too.
 */
public class SelectPersonAct extends BaseAct {

    public static int transferMessageId = -1;

    private static final String[] TYPES = {"选择联系人", "选择群组", "选择班级群"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_simple_list);

        TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.setTitle("选择");
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        transferMessageId = getIntent().getIntExtra("transferdbId", -1);

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TYPES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectPersonAct.this, SelectChatAct.class);
                intent.putExtras(getIntent());
                intent.putExtra("selectType", position + 1);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2003) {
            setResult(2003);
            finish();
        }
    }
}
