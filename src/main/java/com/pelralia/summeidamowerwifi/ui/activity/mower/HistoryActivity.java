/*
 * Hosts two list fragments and keeps a live fault list. While the screen is started, EventBus
 * delivers each received mower frame to onMessageEvent; matching fault reports are put at the
 * front of faults, and the whole list is pushed to whatever callback a fragment registered. The
 * fault fragment gets the faults list as an argument at creation, while the cutting fragment
 * starts with an empty list.
 */
package com.pelralia.summeidamowerwifi.ui.activity.mower;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.communication.activity.CommunicationActivity;
import com.pelralia.summeidamowerwifi.model.DeviceFaultModel;
import com.pelralia.summeidamowerwifi.ui.fragment.BlankFragment;
import com.pelralia.summeidamowerwifi.ui.fragment.HistoryFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import packet.PacketDispatcher;

/**
 * The mower's history: the faults it reports while the screen is open (BlankFragment, type 1000,
 * fed through the DataCallback) and its cutting records (HistoryFragment, type 1001).
 */
public class HistoryActivity extends CommunicationActivity {

    /**
     * Receives the full fault list, newest first, each time a fault is added.
     */
    public interface DataCallback {
        void onDataLoaded(List data);
    }

    private DataCallback dataCallback;
    /**
     * Belongs to this activity instance only; a recreated activity starts with an empty list.
     */
    private final ArrayList<DeviceFaultModel> faults = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_text_tv)).setText(R.string.history);
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Done only on first creation. After recreation the fragment manager restores both
        // fragments, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fault_container, withArgs(new BlankFragment(), 1000, faults))
                    .add(R.id.cutting_container, withArgs(new HistoryFragment(), 1001, new ArrayList<DeviceFaultModel>()))
                    .commit();
        }
    }

    /**
     * The list goes in as Serializable; ArrayList and DeviceFaultModel both implement it, which
     * lets the Bundle be saved.
     */
    private static Fragment withArgs(Fragment fragment, int type, ArrayList<DeviceFaultModel> data) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("deviceData", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only one callback is kept: a later call replaces it, and null stops the updates.
     */
    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * A fault report (code 0x82, one byte: an index into mower_warning_notice, out of range meaning
     * entry 0) from this mower becomes the first row, with the phone's time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(byte[] data) {
        // Byte 3 equal to zero and byte 4 equal to 0x82 select fault reports. When isAp is set the
        // MAC check is skipped; otherwise the frame's MAC must equal the current device's.
        if (data == null || !PacketDispatcher.isValid(data) || data[3] != 0x00 || data[4] != (byte) 0x82
                || !(isAp || PacketDispatcher.getMac(data).equals(device.getDeviceMac()))) {
            return;
        }
        byte[] content = PacketDispatcher.getPayload(data);
        // Any payload other than exactly one byte is ignored.
        if (content == null || content.length != 1) {
            return;
        }
        String[] errors = getResources().getStringArray(R.array.mower_warning_notice);
        // The byte is signed, so values above 0x7F are negative and fall back to 0, as does
        // anything above 0x1C or past the array's end. Example: 0x05 with a 30-entry array picks
        // entry 5, while 0x1D picks entry 0.
        int index = content[0] >= 0 && content[0] <= 0x1C && content[0] < errors.length ? content[0] : 0;
        // Inserting at index 0 keeps the newest fault first.
        faults.add(0, new DeviceFaultModel(DateFormat.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()).toString(),
                errors[index]));
        if (dataCallback != null) {
            dataCallback.onDataLoaded(faults);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so faults that arrive while the screen is
        // hidden are not recorded.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
