/*
 * Shows a paged list of shared devices fetched over HTTP, and opens SharePersonActivity for the
 * device the user taps. onResume and pull-to-refresh ask for page 1, and load-more asks for
 * pageNumber. Each successful reply goes from requestShareList's callback into
 * handleShareResponse, which clears or appends adapter rows and switches between the list and the
 * empty layout. pageNumber is the only paging state: it is reset to 1 and then advanced once per
 * successful reply, so a failed request leaves it on the same page. Message dialogs from the base
 * class appear only while enabled is true, which is between onResume and onPause.
 */
package com.pelralia.summeidamowerwifi.ui.activity.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.base.BaseGpsErrorActivity;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.model.ShareDeviceModel;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import app.adapter.ShareDeviceAdapter;

import app.net.HttpApi;
import app.net.ResponseCallback;

import recycler.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import app.dialog.MessageDialog;

import app.helper.ToastUtils;
import app.helper.ActivityNavigator;

public class ShareManageActivity extends BaseGpsErrorActivity {
    public static final String logTag = ShareManageActivity.class.getSimpleName();
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
    @BindView(R.id.done_tv)
    TextView mDoneTv;
    @BindView(R.id.share_recyclerView)
    RecyclerView mShareRecyclerView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.data_null_layout)
    RelativeLayout mNullLayout;
    /**
     * Sent as the pageSize string parameter with every list request.
     */
    private int pageSize = 8;
    // next page to request when loading more
    private int pageNumber = 1;
    /**
     * Created in initViews with an empty ArrayList, so clearData and addData always have a list to
     * work on.
     */
    private ShareDeviceAdapter adapter;
    /**
     * Created in initViews, shown by onResume, and dismissed by either callback of
     * requestShareList.
     */
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume, which uses progressDialog and the refresh listener set up
        // here; the activity lifecycle calls onCreate first.
        initViews();
        // The base class delivers messages here; the enabled check drops them while the screen is
        // paused.
        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String content) {
                if (enabled) {
                    showMessageDialog(title, content);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests were sent with this activity as their first argument, and the same object is
        // handed to cancelRequest when the screen is destroyed.
        HttpApi.cancelRequest(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1, for example coming back from
        // SharePersonActivity after a share was cancelled.
        progressDialog.show();
        requestShareList(1);
        enabled = true;
    }

    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }

    /**
     * Turns a reply body into rows. Page 1 clears the adapter and ends the pull-down indicator,
     * and later pages end the footer indicator. A reply with success false ends the indicator,
     * shows a toast and hides the list. Nothing happens when objectFromData returns null.
     */
    private void handleShareResponse(final int page, String message) {
        ShareDeviceModel shareDeviceModel = ShareDeviceModel.objectFromData(message);
        if (shareDeviceModel != null) {
            if (shareDeviceModel.isSuccess()) {
                // page 1 replaces the list, later pages are appended
                if (page == 1) {
                    // Reset before the increment below, so a refresh always leaves pageNumber at
                    // 2.
                    this.pageNumber = 1;
                    if (this.adapter != null) {
                        this.adapter.clearData();
                    }
                    this.mRefreshLayout.finishRefreshing();
                } else {
                    this.mRefreshLayout.finishLoadmore();
                }
                // Trace: the first load succeeds, so pageNumber is reset to 1 and then becomes 2;
                // load-more asks for 2 and, on success, it becomes 3. The increment also runs when
                // the page comes back empty.
                this.pageNumber++;
                List<ShareDeviceModel.DatasBean> datasBeanList = shareDeviceModel.getDatas();
                if (datasBeanList != null && datasBeanList.size() > 0) {
                    this.showList(true);
                    if (this.adapter != null) {
                        this.adapter.addData(datasBeanList);
                    }
                } else {
                    // An empty later page keeps the rows already shown; only an empty first page
                    // swaps in the empty layout.
                    if (page == 1) {
                        this.showList(false);
                    }
                }
            } else {
                if (page == 1) {
                    this.mRefreshLayout.finishRefreshing();
                } else {
                    this.mRefreshLayout.finishLoadmore();
                }
                ToastUtils.showNetErrorToast(this);
                // Runs for any page, so a failed load-more also hides the list behind the empty
                // layout.
                this.showList(false);
            }
        }
    }

    /**
     * GETs one page, with pageNumber and pageSize sent as strings. page is final so both callbacks
     * can tell a refresh (1) from a load-more.
     */
    private void requestShareList(final int page) {
        Map paramsMap = new HashMap<>();
        paramsMap.put("pageNumber", page + "");
        paramsMap.put("pageSize", pageSize + "");
        HttpApi.sendRequest(this, this, HttpApi.GET, "https://api.example/service/api/share/deviceList", paramsMap, 0, new ResponseCallback() {
            @Override
            public void onError(String msgError, int errorCode) {
                // pageNumber is not changed here, so the next load-more asks for the same page
                // again.
                progressDialog.dismiss();
                if (page == 1) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                ToastUtils.showToastMessage(ShareManageActivity.this, getString(R.string.net_timeout));
            }
            @Override
            public void onSuccess(String message, int code) {
                // Logs the raw body at error level before parsing.
                Log.e(logTag, message);
                progressDialog.dismiss();
                handleShareResponse(page, message);
            }
        });
    }

    private void initViews() {
        mTitleTextTv.setText(R.string.share_manage);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.searching));
        mRefreshLayout.setHeaderView(new ProgressLayout(this));
        mRefreshLayout.setBottomView(new LoadingView(this));
        // Pull-down maps to page 1, and pulling up past the end maps to the current pageNumber.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout twinklingRefreshLayout) {
                super.onLoadMore(twinklingRefreshLayout);
                // Reads the field at the moment of the pull; after page 1 succeeds this is 2.
                requestShareList(pageNumber);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout twinklingRefreshLayout) {
                super.onRefresh(twinklingRefreshLayout);
                requestShareList(1);
            }
        });
        adapter = new ShareDeviceAdapter(this, new ArrayList<ShareDeviceModel.DatasBean>(), R.layout.item_share_manage);
        mShareRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mShareRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int viewType, int position) {
                // position indexes the adapter's current rows. The device serial is passed under
                // the key "deviceSN", which SharePersonActivity reads in onCreate.
                String deviceSN = ((ShareDeviceModel.DatasBean) adapter.getData().get(position)).getWDevice().getDeviceSN();
                ActivityNavigator.startActivityWithExtra(ShareManageActivity.this, SharePersonActivity.class, "deviceSN", deviceSN);
            }
        });
    }

    /**
     * true shows the refresh layout holding the list, and false hides it and shows
     * data_null_layout in its place.
     */
    private void showList(boolean hasData) {
        if (hasData) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mNullLayout.setVisibility(View.GONE);
        } else {
            mRefreshLayout.setVisibility(View.GONE);
            mNullLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows the message, then marks messages as read through UserPreference.
     */
    protected void showMessageDialog(String title, String content) {
        new MessageDialog(this, title, content).show();
        UserPreference.getInstance().saveIsRead(true);
    }
}
