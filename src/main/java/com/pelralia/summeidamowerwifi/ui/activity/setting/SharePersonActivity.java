/*
 * Lists the users a device is shared with and lets the user revoke one after confirming. The
 * device serial arrives as the "deviceSN" intent extra in onCreate and is sent with every list and
 * cancel request. onResume, pull-to-refresh and load-more call loadPersonList, whose success
 * callback passes the body to handlePersonResponse; that method clears or appends rows and
 * switches between the list and the empty layout, and pageNumber tracks the next page. Tapping a
 * row opens a ConfirmDialog, and confirming calls cancelShare, which reloads page 1 after a
 * successful reply.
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
import com.pelralia.summeidamowerwifi.ui.activity.model.SharePersonModel;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import app.adapter.SharePersonAdapter;

import app.net.HttpApi;
import app.net.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.MessageDialog;
import app.dialog.ConfirmDialog;

import app.helper.ToastUtils;

public class SharePersonActivity extends BaseGpsErrorActivity {
    public static final String logTag = SharePersonActivity.class.getSimpleName();
    @BindView(R.id.title_text_tv)
    TextView mTitleTextTv;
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
    private SharePersonAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Null if the extra is absent, and that null is then put into both request maps.
     */
    private String deviceSN;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so it is set before onResume's first loadPersonList puts it in the query.
        deviceSN = getIntent().getStringExtra("deviceSN");
        initViews();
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
    protected void onPause() {
        super.onPause();
        enabled = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No progress dialog is shown for this load; the callbacks still call dismiss, and
        // dismissing a dialog that is not showing does nothing.
        loadPersonList(1);
        enabled = true;
    }

    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        finish();
    }

    /**
     * Turns a list reply body into rows. Page 1 clears the adapter's rows and ends the pull-down
     * indicator, and later pages end the footer indicator. Nothing happens when objectFromData
     * returns null.
     */
    private void handlePersonResponse(final int page, String message) {
        SharePersonModel sharePersonModel = SharePersonModel.objectFromData(message);
        if (sharePersonModel != null) {
            if (sharePersonModel.isSuccess()) {
                // page 1 replaces the list, later pages are appended
                if (page == 1) {
                    pageNumber = 1;
                    // The adapter starts with null data, so the check protects the first reply;
                    // the list is cleared in place, and the notifyDataSetChanged below redraws it
                    // once rows are added.
                    if (adapter.getData() != null) {
                        adapter.getData().clear();
                    }
                    // SharePersonActivity_ViewBinding.unbind sets mRefreshLayout to null; these
                    // checks skip the indicator calls when it is null.
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefreshing();
                    }
                } else {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishLoadmore();
                    }
                }
                // Trace: page 1 succeeds, so pageNumber is reset to 1 and then becomes 2;
                // load-more asks for 2 and, on success, it becomes 3. It also advances when the
                // page comes back empty.
                pageNumber++;
                List<SharePersonModel.DatasBean> datasBeanList = sharePersonModel.getDatas();
                if (datasBeanList != null && datasBeanList.size() > 0) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mNullLayout.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.addData(datasBeanList);
                        // A full redraw, which also covers the rows cleared above for page 1.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Only an empty first page switches to the empty layout; an empty later page
                    // leaves the current rows visible.
                    if (page == 1 && mRefreshLayout != null && mNullLayout != null) {
                        mRefreshLayout.setVisibility(View.GONE);
                        mNullLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A response with success false only stops the indicator and shows a toast. The
                // list stays as it was.
                if (page == 1 && mRefreshLayout != null) {
                    mRefreshLayout.finishRefreshing();
                } else if (mRefreshLayout != null) {
                    mRefreshLayout.finishLoadmore();
                }
                ToastUtils.showNetErrorToast(this);
            }
        }
    }

    /**
     * POSTs deviceSN and the row's id as userId to revoke that share. The spinner shown here is
     * dismissed by onError, by a false or unparsable reply, or by the list reload after success.
     */
    private void cancelShare(SharePersonModel.DatasBean item) {
        progressDialog.show();
        Map map = new HashMap<>();
        map.put("deviceSN", deviceSN);
        map.put("userId", item.getId());
        HttpApi.sendRequest(this, this, HttpApi.POST, "https://api.example/service/api/share/cancelShare", map, 0, new ResponseCallback() {
            @Override
            public void onError(String msgError, int errorCode) {
                progressDialog.dismiss();
                ToastUtils.showNetTimeoutToast(SharePersonActivity.this);
            }
            @Override
            public void onSuccess(String message, int code) {
                // A body that is not JSON, or has no "success" field, closes the spinner and prints
                // the stack trace. On success, the reload's callback closes the spinner shown above.
                try {
                    Log.e(logTag, message);
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.getBoolean("success")) {
                        ToastUtils.showToastMessage(SharePersonActivity.this, getString(R.string.unBind_success));
                        // Reloading page 1 rebuilds the list from the server's current data and
                        // puts pageNumber back to 2.
                        loadPersonList(1);
                    } else {
                        progressDialog.dismiss();
                        ToastUtils.showNetErrorToast(SharePersonActivity.this);
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * GETs one page of users for deviceSN, with pageNumber and pageSize sent as strings. page is
     * final so the callbacks can tell a refresh (1) from a load-more, and a failure leaves
     * pageNumber unchanged for a retry.
     */
    private void loadPersonList(final int page) {
        Map paramsMap = new HashMap<>();
        paramsMap.put("pageNumber", page + "");
        paramsMap.put("pageSize", pageSize + "");
        paramsMap.put("deviceSN", deviceSN);
        HttpApi.sendRequest(this, this, HttpApi.GET, "https://api.example/service/api/share/userList", paramsMap, 0, new ResponseCallback() {
            @Override
            public void onError(String msgError, int errorCode) {
                progressDialog.dismiss();
                if (page == 1 && mRefreshLayout != null) {
                    mRefreshLayout.finishRefreshing();
                } else if (mRefreshLayout != null) {
                    mRefreshLayout.finishLoadmore();
                }
                ToastUtils.showToastMessage(SharePersonActivity.this, getString(R.string.net_timeout));
            }
            @Override
            public void onSuccess(String message, int code) {
                Log.e(logTag, message);
                progressDialog.dismiss();
                handlePersonResponse(page, message);
            }
        });
    }

    private void initViews() {
        // Uses the same title string as ShareManageActivity.
        mTitleTextTv.setText(R.string.share_manage);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.searching));
        mRefreshLayout.setHeaderView(new ProgressLayout(this));
        mRefreshLayout.setBottomView(new LoadingView(this));
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout twinklingRefreshLayout) {
                super.onLoadMore(twinklingRefreshLayout);
                // Reads the field at the moment of the pull; after page 1 succeeds this is 2.
                loadPersonList(pageNumber);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout twinklingRefreshLayout) {
                super.onRefresh(twinklingRefreshLayout);
                loadPersonList(1);
            }
        });
        // Starts with null data. Rows arrive only through addData.
        adapter = new SharePersonAdapter(this, null, R.layout.item_share_manage_person);
        mShareRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mShareRecyclerView.setAdapter(adapter);
        // A row tap asks for confirmation first; nothing is sent unless onConfirm runs.
        adapter.setListener(new SharePersonAdapter.SharePersonClickListener() {
            @Override
            public void onSharePersonClick(final SharePersonModel.DatasBean item) {
                // item is final so the dialog callback can pass it to cancelShare.
                ConfirmDialog dialog = new ConfirmDialog(SharePersonActivity.this, getString(R.string.cancel_share));
                dialog.setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        cancelShare(item);
                    }
                });
                dialog.show();
            }
        });
    }
    /**
     * Shows the message, then marks messages as read through UserPreference.
     */
    protected void showMessageDialog(String title, String content) {
        new MessageDialog(this, title, content).show();
        UserPreference.getInstance().saveIsRead(true);
    }
}
