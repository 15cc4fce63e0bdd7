/*
 * Builds its layout in code, with the video view above the list. onCreate registers a listener and
 * asks for the first page of up to 100 devices. Status 0 makes the listener parse the manager's
 * deviceListJsonChar into the list; any other status shows a hint with the code. Because sids and
 * the adapter are filled in the same order, a row's position is also its index in sids.
 */
package com.solrinor.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solrinor.camera.baseView.OnScreenHint;
import com.solrinor.camera.control.ITHKDeviceManager;
import com.solrinor.camera.control.ITHKStatusListener;
import com.solrinor.camera.control.ITHKVideoView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera screen TestActivity opens: the logged-in user's cameras in a list; tapping one plays its live
 * video in the view above the list.
 */
public class ControlActivity extends Activity implements AdapterView.OnItemClickListener {
    private ITHKDeviceManager deviceManager;
    private ITHKVideoView videoView;
    private ArrayAdapter<String> adapter;
    /**
     * Runs parallel to the adapter: entry i is the sid of row i, which onItemClick relies on.
     */
    private final List<String> sids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        videoView = new ITHKVideoView(this);
        root.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (200 * getResources().getDisplayMetrics().density)));
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Height 0 with weight 1 lets the list take all the height the 200 dp video view leaves.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        deviceManager = new ITHKDeviceManager(this);
        deviceManager.setGetDeivceListListener(new ITHKStatusListener() {
            @Override
            public void ithkStatus(int status) {
                if (status == 0) {
                    // The JSON is read from the manager's field once the callback reports success;
                    // it is not passed to the callback.
                    showCameras(deviceManager.deviceListJsonChar);
                } else {
                    OnScreenHint.makeText(ControlActivity.this, "获取设备列表失败（" + status + "）").show();
                }
            }
        });
        deviceManager.getDeviceListPage(1, 100);
    }

    private void showCameras(String json) {
        // Both are cleared first, so a repeated result replaces the rows instead of adding to
        // them.
        sids.clear();
        adapter.clear();
        try {
            JSONArray cameras = new JSONObject(json).getJSONArray("deviceList");
            for (int i = 0; i < cameras.length(); i++) {
                JSONObject camera = cameras.getJSONObject(i);
                sids.add(camera.getString("sid"));
                // The label is the camera's name, or its sid when there is no name.
                // getString("sid") already succeeded on the line above, so once a sid is added
                // this add cannot throw and the two lists stay in step.
                adapter.add(camera.optString("name", camera.getString("sid")));
            }
        } catch (JSONException e) {
            // Rows parsed before the bad entry stay shown.
            OnScreenHint.makeText(this, "设备列表有误").show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Plays the sid at the tapped position and passes the row's label along with it.
        videoView.playRealTimeVideoOfDevice(sids.get(position), adapter.getItem(position), "1.1");
    }
}
