/*
 * Shows the signed-in user's devices in a sliding-pane screen, loads them page by page from a web
 * API, and keeps each row current from device packets delivered over EventBus. requestDevices
 * posts a page request. loadDevices parses the reply, caches page one for this user in the local
 * database, subscribes new devices through DeviceCommander on a worker thread and hands the rows
 * to DeviceAdapter. Packets reaching onMessageEvent are routed by two header bytes to helpers that
 * find rows by MAC and patch battery, work mode, online state or update flags. The menu pane opens
 * profile, tutorials, service, sharing, settings and logout, and row actions open device screens,
 * delete a device or start firmware updates. EventBus registration follows onResume and onPause,
 * so packets are only handled while this screen is in front.
 */
package com.pelralia.summeidamowerwifi.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import butterknife.BindArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pelralia.summeidamowerwifi.R;
import com.pelralia.summeidamowerwifi.base.BaseActivity;
import com.pelralia.summeidamowerwifi.communication.activity.CommunicationActivity;
import com.pelralia.summeidamowerwifi.communication.event.events.BaseEvent;
import com.pelralia.summeidamowerwifi.communication.event.events.WorkServerEvent;
import com.pelralia.summeidamowerwifi.model.DeviceDao;
import com.pelralia.summeidamowerwifi.model.UseDevice;
import com.pelralia.summeidamowerwifi.model.UserInfo;
import com.pelralia.summeidamowerwifi.model.UserPreference;
import com.pelralia.summeidamowerwifi.ui.activity.info.InfotutorialsActivity;
import com.pelralia.summeidamowerwifi.ui.activity.message.PushMessageActivity;
import com.pelralia.summeidamowerwifi.ui.activity.model.DeviceModel;
import com.pelralia.summeidamowerwifi.ui.activity.model.UserInforDao;
import com.pelralia.summeidamowerwifi.ui.activity.setting.SettingActivity;
import com.pelralia.summeidamowerwifi.ui.activity.setting.ShareManageActivity;
import com.pelralia.summeidamowerwifi.ui.customer.CustomerServiceActivity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import adapter.DeviceAdapter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import command.DeviceCommander;

import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.manager.ActivityStack;

import app.net.HttpApi;
import app.net.ResponseCallback;
import app.net.UpdateChecker;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import packet.PacketDispatcher;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import app.helper.ActivityNavigator;
import app.helper.AppUtils;
import app.helper.StringUtils;
import app.helper.DatabaseHelper;
import app.helper.HexUtils;
import app.helper.ImageLoader;
import app.helper.PermissionUtils;
import app.helper.ToastUtils;

// 设备列表主界面
public class MainActivity extends CommunicationActivity implements View.OnClickListener,
        ResponseCallback, DeviceAdapter.ItemActionListener {

    /**
     * Log tag used by the database-error log and the push alias callback.
     */
    public static final String TAG = "MainActivity";

    private RelativeLayout mainLayout;
    private TwinklingRefreshLayout refreshLayout;
    private ListView deviceList;
    private TextView testText;
    private ImageView menuButton;
    private ImageView addImage;
    private ImageView headImage;
    private TextView nameText;
    private TextView userProfileText;
    private TextView infoTutorialsText;
    private TextView customerServiceText;
    private TextView shareManageText;
    private TextView settingText;
    private TextView logOutText;
    private RelativeLayout titleLayout;
    private RelativeLayout listLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout dataNullLayout;
    private SlidingPaneLayout slidingLayout;
    private TextView messageNumText;
    private DeviceAdapter adapter;
    
    /**
     * Mirrors whether addImage is shown, so the scroll listener calls setVisibility only when the
     * wanted state differs from the current one rather than on every scroll event.
     */
    private boolean addButtonVisible = true;
    /**
     * Top pixel offset of the list's first child at the previous onScroll call; compared with the
     * current top to tell scroll direction while the same item stays first.
     */
    private int previousScrollTop;

    private int firstVisibleItem = 0;//第一个显示的item在在屏幕Item中的位置下表；
    /**
     * A change in the first child's top of 2 pixels or less is ignored, so small jitters do not
     * toggle the add button.
     */
    private int scrollThreshold = 2; //显示ImageView的阀值

    //记录首次按下退出按键的时间
    private long lastBackPressTime = 0 ;//在onKeyDown方法使用

    /**
     * Holds the page that the next load-more asks for: a successful first page resets it to 1 and
     * every successful reply then adds one, so after page 1 it is 2.
     */
    private int pageNumber = 1; //当前第几页
    /**
     * Sent as the pageSize parameter of every list request and used by no other logic here.
     */
    private int pageSize = 8;//每页显示条目数
    
    //保存设备macs列表用于对比，对比过正在订阅的设备
    private List deviceMacs;
    
    /**
     * Set just before the delete request is sent and read again in onSuccess for request code
     * 1001, so it names the row and the cached device records to remove once the server confirms.
     */
    private DeviceModel.DatasBean selectedDevice;
    
    /**
     * ORMLite DAO for the per-user cache row, whose deviceList column keeps the raw JSON of the
     * last first page for use when the network fails.
     */
    private Dao userInfoDao = null;
    /**
     * Built once in onCreate with a where clause on userName, so each later query returns only the
     * current user's cached rows.
     */
    private QueryBuilder userInfoQueryBuilder = null;
    /**
     * Carries the same userName filter; loadDevices only sets the deviceList column on it before
     * calling update.
     */
    private UpdateBuilder userInfoUpdateBuilder = null;
    private String username;
    /**
     * Backing list given to DeviceAdapter at creation; later rows are set through
     * adapter.setDevices and read back through adapter.getDevices.
     */
    private List devices;
    /**
     * DAO for per-device records; the loader thread writes through createIfNotExists, which leaves
     * an existing record with the same id untouched.
     */
    private Dao deviceDao = null;
    /**
     * Badge count mirrored to UserPreference: reloaded from preferences on each broadcast and in
     * onResume, and written back on broadcasts and on exit.
     */
    private int unreadMessageCount = 0;
    /**
     * Counts subscribe calls made by the loader thread; reset to 0 on every successful list reply,
     * on pull-to-refresh and on a repeat onResume, and the loader subscribes only while it is
     * below the size of the current page.
     */
    private int subscriptionCount=0;
    /**
     * Raised by each alias callback result until it reaches 4, then held there.
     */
    private int aliasCallbackCount=0;//设置别名回调的计数

    //已经连接上工作服务器标志
    private boolean workServerJoined = false;
    /**
     * Incremented in onPause; onResume reloads page 1 only when it is above 0, so the first resume
     * after onCreate does not repeat the request that initAdapter already made.
     */
    private int resumeCount = 0;//页面onPause方法执行次数
    
    /**
     * Filled from R.array.work_mode_array by ButterKnife binding; updateWorkMode uses a packet's
     * mode byte as an index into it, so a byte of 2 picks the third entry.
     */
    @BindArray(R.array.work_mode_array)
    String[] workModes;


    /**
     * Keeps the bell badge in step with other screens: it always reloads the stored unread count
     * first, then notify_message_update lowers it by one, while update_message only redraws. The
     * count is saved back and shown, with counts above 99 shown as 99+; for example a stored 100
     * becomes 99 after one notify and displays as 99.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            unreadMessageCount = UserPreference.getInstance().getUnReadNum();
            switch(action) {
                case "update_message":
                    break;
                case "notify_message_update":
                    // The check keeps the count from going below zero when a read notice arrives
                    // with nothing unread.
                    if (unreadMessageCount > 0) {
                        --unreadMessageCount;
                    }
                    break;
            }
            UserPreference.getInstance().saveUnReadNum(unreadMessageCount);
            if (messageNumText != null) {
                messageNumText.setVisibility(unreadMessageCount<=0 ? View.INVISIBLE : View.VISIBLE);
                String text = unreadMessageCount<=99 ? String.valueOf(unreadMessageCount) : "99+";
                messageNumText.setText(text);
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews must run before initAdapter because the adapter is set on
        // deviceList, and the ORMLite builders are prepared before the first request because the
        // list callbacks query and update through them.
        super.onCreate(savedInstanceState);
        initViews();
        refreshOnResume = false;
        deviceMacs = new ArrayList<>();
        try{
            username = UserPreference.getInstance().getUsername();//获取用户名
            // If getDao or a where clause throws, the builders stay null; loadDevices checks
            // userInfoQueryBuilder for null before caching.
            deviceDao = DatabaseHelper.getInstance(this).getDao(DeviceDao.class);//从数据库获取动作方法
            userInfoDao = DatabaseHelper.getInstance(this).getDao(UserInforDao.class);//从数据库获取动作方法
            userInfoQueryBuilder = userInfoDao.queryBuilder();//返回QueryBuilder(查询类)对象
            userInfoUpdateBuilder = userInfoDao.updateBuilder();
            // The where clauses stay attached to the builders, so every later query and update
            // reuses the userName filter without rebuilding it.
            userInfoQueryBuilder.where().eq("userName",username);
            userInfoUpdateBuilder.where().eq("userName",username);
        }catch (SQLException e){
            e.printStackTrace();
        }
        initAdapter();
        // A non-cancelable progress dialog covers the screen until a list reply or an error path
        // dismisses it.
        searchingDialog.show();
        searchingDialog.setCancelable(false);
        initListeners();
        // Register broadcast
        IntentFilter filter = new IntentFilter();
        // Both actions are local broadcasts handled by messageReceiver, which onDestroy
        // unregisters.
        filter.addAction("update_message");
        filter.addAction("notify_message_update");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);

        // Starts the app version check against the service's latest-version endpoint.
        UpdateChecker.newInstance(this, "https://mower.example/app/api/appVersion/latestVersion");
        // Push messages reach the dialog only while enabled is true; onResume sets it and onPause
        // clears it, so a message arriving while another screen is in front is not shown here.
        setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessage(String title, String body) {
                if(enabled){//表示此事件只有在此activity才会执行
                    showMessageDialog(title, body);
                }
            }
        });
    }

    /**
     * Looks up every view and makes this activity the click listener for the menu rows, avatar,
     * bell, empty-list layout and menu button; the add button and list scroll get their listeners
     * in initListeners.
     */
    private void initViews() {
        slidingLayout = (SlidingPaneLayout)findViewById(R.id.sliding_layout);
        // A transparent fade colour leaves the darkening entirely to the slide listener below.
        slidingLayout.setSliderFadeColor(Color.TRANSPARENT);
        mainLayout = (RelativeLayout)findViewById(R.id.main_layout);//此layout为拉动后的主界面
        menuButton = (ImageView)findViewById(R.id.menu_button);//菜单按钮
        userProfileText = (TextView)findViewById(R.id.user_profile_tv);//拉动后-轮廓（第一行）
        infoTutorialsText = (TextView)findViewById(R.id.info_tutorials_tv);//拉动后-信息教程（第二行）
        customerServiceText = (TextView)findViewById(R.id.customer_service_tv);//拉动后-客户服务（第三行）
        shareManageText = (TextView)findViewById(R.id.share_manage_tv);//拉动后-共享管理（第四行）
        settingText = (TextView)findViewById(R.id.setting_tv);//设置（第五行）
        listLayout = (RelativeLayout)findViewById(R.id.list_layout);//主页面的列表布局
        headImage = (ImageView)findViewById(R.id.head_image);//头像
        nameText = (TextView)findViewById(R.id.name_tv);//头像下面的昵称
        userProfileText.setOnClickListener(this);//点击后头像图片也响应点击事件，跳转到用户信息界面
        infoTutorialsText.setOnClickListener(this);
        customerServiceText.setOnClickListener(this);
        shareManageText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        titleLayout = (RelativeLayout)findViewById(R.id.title_layout);
        deviceList = (ListView)findViewById(R.id.device_list);
        dataNullLayout = (RelativeLayout)findViewById(R.id.data_null_layout); // 无设备时显示的layout
        messageLayout = (RelativeLayout)findViewById(R.id.message_layout);//铃铛消息图片布局定义的变量
        messageLayout.setOnClickListener(this);
        messageNumText = (TextView)findViewById(R.id.message_num_tv);//铃铛消息数字
        refreshLayout = (TwinklingRefreshLayout)findViewById(R.id.refresh_layout);//刷新布局定义的变量
        refreshLayout.setHeaderView(new ProgressLayout(this));
        headImage.setOnClickListener(this);//点击头像执行点击事件
        testText = (TextView)findViewById(R.id.test_tv);
        logOutText = (TextView)findViewById(R.id.log_out_tv);
        logOutText.setOnClickListener(this);//登出
        refreshLayout.setBottomView(new LoadingView(this));//刷新布局定义的变量

        dataNullLayout.setOnClickListener(this);

        addImage = (ImageView)findViewById(R.id.add_iv);

        // Darkens the main and title backgrounds as the pane opens. At slideOffset 0 the main grey
        // is 43 with alpha 255 and the title grey 54; at 0.5 the main grey is 43-21=22 with alpha
        // 255-15=240 and the title grey 54-13=41; fully open at 1.0 gives main grey 0, alpha 225
        // and title grey 28.
        slidingLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override//在两个layout重叠的时候的效果，通过定义颜色来表示重叠的颜色效果
            public void onPanelSlide(View panel, float slideOffset) {
                int mainStart = 43, titleStart = 54;//最初主界面布局背景颜色
                int mainGrey = mainStart-(int)(slideOffset * 43);
                int titleGrey = titleStart-(int)(slideOffset * 26);
                int alpha = (int)(255-slideOffset * 30);
                int titleAlpha=255;
                int mainColor = Color.argb(alpha, mainGrey, mainGrey, mainGrey);//透明度一定的情况下用于mainLayout的背景色
                int titleColor = Color.argb(titleAlpha, titleGrey, titleGrey, titleGrey);//不透明状态下用于titleLayout布局背景色
                mainLayout.setBackgroundColor(mainColor);
                titleLayout.setBackgroundColor(titleColor);
            }

            @Override
            public void onPanelOpened(View panel) {
            }

            @Override
            public void onPanelClosed(View panel) {
            }
        });
        menuButton.setOnClickListener(this);

    }

    //首次按后退键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses less than or equal to 2000 ms apart exit; the first only shows the hint
        // and records the time. Presses at 10000 and 11500 ms exit, while 10000 and 12500 ms just
        // show the hint again. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime > 2000) {
                Toast.makeText(this, getResources().getString(R.string.tip_exit), Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            } else {
                // finish only marks the activity as finishing, so the request cancel and count
                // save in saveStateOnExit still run before the app-wide exit.
                finish();
                saveStateOnExit();
                ActivityStack.getInstance().exitApp(this);
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 初始化设备列表
    private void initAdapter() {
        // Creates the adapter over an empty list and requests page 1; rows appear only when
        // loadDevices later calls setDevices.
        username = UserPreference.getInstance().getUsername();//获取用户名
        devices = new ArrayList();
        adapter = new DeviceAdapter(this, (ArrayList) devices, R.layout.device_item_layout1,MainActivity.this);//动态显示页面
        deviceList.setAdapter(adapter);
        requestDevices(1);
    }

    /**
     * Posts pageNumber and pageSize as strings with request code 1000 and its own callback rather
     * than this activity's onSuccess and onError. On failure it falls back to the user's cached
     * JSON, so a user without network still sees the last first page; with no cache row the empty
     * layout is shown.
     */
    private void requestDevices(final int page) {
        Map<String, String> params = new HashMap();
        params.put("pageNumber", ""+page);
        params.put("pageSize", ""+pageSize);//每页的条目数量
        HttpApi.sendRequest(this, this, 0, "https://mower.example/app/api/device/deviceList", params, 1000, new ResponseCallback() {
            @Override
            public void onError(String error, int requestCode) {
                try {
                    // queryForFirst applies the userName filter set in onCreate.
                    UserInforDao data = (UserInforDao) userInfoQueryBuilder.queryForFirst();
                    if (data != null) {
                        // The cached text goes through loadDevices with the requested page number,
                        // exactly as a live reply would.
                        loadDevices(page, data.getDeviceList());
                    } else {
                        setListVisible(false);
                    }
                } catch (SQLException e) {
                    setListVisible(false);
                    e.printStackTrace();
                }
                // The timeout toast is shown even when cached rows were loaded.
                searchingDialog.dismiss();
                ToastUtils.showToastMessage(MainActivity.this, getString(R.string.net_timeout));
            }

            @Override
            public void onSuccess(String jsonStr, int requestCode) {
                if(searchingDialog!=null && searchingDialog.isShowing()){
                    searchingDialog.dismiss();
                }
                // Resetting before loadDevices lets the loader thread subscribe up to a full page
                // of devices again.
                subscriptionCount=0;
                loadDevices(page, jsonStr);
            }
        });
    }

    /**
     * Parses a device-list reply. A successful first page clears the adapter, ends pull-to-refresh
     * and stores the raw JSON in the user's cache row, updating it if one exists and creating it
     * otherwise; a later page only ends load-more. Every successful reply advances pageNumber,
     * even one with no rows. A page with rows shows the list, starts background storage and
     * subscription and hands the rows to the adapter, while a failed or unparseable reply shows
     * the empty layout and a network-error toast.
     */
    private void loadDevices(final int page, final String jsonStr) {
        try {
            DeviceModel deviceModel = DeviceModel.objectFromData(jsonStr);
            if(deviceModel!=null){
                if(deviceModel.getSuccess()){
                    // The reset to 1 happens before the increment below, so after a refresh the
                    // next load-more asks for page 2.
                    if (page == 1) {
                        pageNumber = 1;
                        if(adapter!=null){
                            adapter.clear();//删除原来的list设备数据中元素的信息
                        }
                        refreshLayout.finishRefreshing();


                        try {
                            if(userInfoQueryBuilder != null){
                                // This local list shadows the deviceList field; it only tells
                                // whether the user already has a cache row.
                                List deviceList = userInfoQueryBuilder.query();
                                if (deviceList.size() > 0) {
                                    userInfoUpdateBuilder.updateColumnValue("deviceList",jsonStr);
                                    userInfoUpdateBuilder.update();
                                }else{
                                    UserInforDao d = new UserInforDao();
                                    d.setUserName(username);
                                    d.setDeviceList(jsonStr);
                                    userInfoDao.create(d);
                                }
                            }    
                        }catch (SQLException e) {
                            Log.e(TAG,"msg   "+e.toString());
                            e.printStackTrace();
                        }



                    } else {
                        //加载更多
                        refreshLayout.finishLoadmore();
                    }
                    
                    ++pageNumber;
                    final List<DeviceModel.DatasBean> datas = deviceModel.getDatas();
                    if(datas!=null && datas.size()>0){
                        // deviceMacs is cleared before the thread starts, so the loop skips only
                        // MACs reported during its 500 ms delay.
                        if(deviceMacs!=null){
                            deviceMacs.clear();
                        }
                        setListVisible(true);
                        //更新数据库
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The 500 ms pause runs off the main thread; meanwhile packet
                                // handling can add MACs to deviceMacs, which the loop below then
                                // skips.
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // For each row it builds a DeviceDao with MAC, online flag and
                                // serial, records the MAC-to-name pair in UserInfo's device map,
                                // subscribes if allowed, and stores the record.
                                for (int i = 0; i < datas.size(); i++) {
                                    DeviceDao deviceDao = new DeviceDao();
                                    deviceDao.setDeviceMac(datas.get(i).getWDevice().getMac());
                                    deviceDao.setOnlie(datas.get(i).getWDevice().isOnline());
                                    deviceDao.setDeviceSN(datas.get(i).getWDevice().getDeviceSN());
                                    UserInfo.getInstance().getDeviceMap().put(datas.get(i).getWDevice().getMac(),datas.get(i).getWDevice().getDeviceName());

                                    // A device is subscribed only while subscriptionCount is below
                                    // the page size and its MAC is not in deviceMacs; with 8 rows
                                    // and the counter reset to 0, at most 8 subscribe calls are
                                    // made for this page.
                                    if(subscriptionCount<datas.size() && !deviceMacs.contains(datas.get(i).getWDevice().getMac())){
                                        Log.e("send", "sub===============");
                                        DeviceCommander.getInstance().subscribe(deviceDao, MainActivity.this, null);
                                        subscriptionCount++;
                                    }
                                    try{
                                       // MainActivity.this is needed because the local DeviceDao
                                       // variable shadows the deviceDao field.
                                       MainActivity.this.deviceDao.createIfNotExists(deviceDao);
                                    }catch (SQLException e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();

                        // setDevices runs right away on the calling thread while storage continues
                        // in the background.
                        if(adapter!=null){
                            adapter.setDevices(datas);//更新设备列表相关数据
                        }
                    }else{
                        // An empty later page leaves the current rows and views as they are; only
                        // an empty first page switches to the empty layout.
                        if(page==1){
                            searchingDialog.dismiss();
                            setListVisible(false);
                        }
                    }
                }else{
                    int code = -1;
                    try {
                        JSONObject json = new JSONObject(jsonStr);
                        code = json.getInt("code");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // A reply whose success flag is false hides the list the same way as an
                    // unparseable reply.
                    searchingDialog.dismiss();
                    setListVisible(false);
                    ToastUtils.showToastMessage(MainActivity.this, getString(R.string.net_error));
                }
            }else{
                searchingDialog.dismiss();
                setListVisible(false);
                ToastUtils.showToastMessage(MainActivity.this, getString(R.string.net_error));
            }
        }catch (Exception e){
            ToastUtils.showToastMessage(MainActivity.this, getString(R.string.net_error));
        }
    }

    /**
     * Hides the add button while the list scrolls down and shows it while it scrolls up, and wires
     * pull-to-refresh to page 1 and load-more to pageNumber.
     */
    private void initListeners() {
        //设备列表滑动监听，滑动时浮动按钮隐藏或显示
        deviceList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override//监听滑动状态
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstItem, int visibleItem, int totalItem) {
                // While the same item stays first, direction comes from its top offset: a top that
                // drops by more than 2 pixels, say from 0 to -10, means scrolling down and hides
                // the button, and a rise shows it again.
                if(isFirstItem(firstItem)) {
                    int top = getFirstChildTop();
                    if(Math.abs(previousScrollTop - top) > scrollThreshold) {
                        if(previousScrollTop > top && addButtonVisible) {
                            addButtonVisible = false;
                            addImage.setVisibility(View.INVISIBLE);
                        } else if(previousScrollTop < top && !addButtonVisible){
                            addButtonVisible = true;
                            addImage.setVisibility(View.VISIBLE);
                        }
                    }
                    previousScrollTop = top;
                }else {
                    // Once the first visible index changes, a larger index means scrolling down
                    // and a smaller one scrolling up; previousScrollTop is then reset to the new
                    // first child's top so the pixel comparison starts fresh.
                    if (firstItem > firstVisibleItem && addButtonVisible) {
                        addButtonVisible = false;
                        addImage.setVisibility(View.INVISIBLE);
                    } else if (firstItem < firstVisibleItem && !addButtonVisible) {
                        addButtonVisible = true;
                        addImage.setVisibility(View.VISIBLE);
                    }
                    previousScrollTop = getFirstChildTop();
                }
                firstVisibleItem = firstItem;//全局变量firstItem判断显示FLOATBUTTON
            }
        });
        addImage.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter(){
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more asks for pageNumber, which loadDevices has already moved past the last
                // loaded page.
                super.onLoadMore(refreshLayout);
                requestDevices(pageNumber);//参数为页数
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Reset before the request so the refreshed page can subscribe its devices again.
                subscriptionCount=0;
                requestDevices(1);
            }
        });
    }

    /**
     * Returns the first child's top, or 0 when the list is absent or has no child views yet, as
     * before any rows arrive.
     */
    private int getFirstChildTop() {
        if(deviceList!=null && deviceList.getChildAt(0)!=null){
            return deviceList.getChildAt(0).getTop();
        }
        return 0;
    }
    
    /**
     * True while the list's first visible index equals the one seen at the previous scroll event.
     */
    private boolean isFirstItem(int firstItem) {
        return firstVisibleItem == firstItem;
    }

    /**
     * Switches between the device list and the empty-state layout; exactly one of the two is
     * visible after each call.
     */
    private void setListVisible(boolean visible) {
        if(visible) {
            listLayout.setVisibility(View.VISIBLE);
            dataNullLayout.setVisibility(View.GONE);
        }else{
            listLayout.setVisibility(View.GONE);
            dataNullLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logout happens only after the user confirms in the dialog.
     */
    private void confirmLogout() {
        final ConfirmDialog logOutDialog = new ConfirmDialog(this, getString(R.string.are_you_sure_you_want_to_logout));
        logOutDialog.setCallback(new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                performLogout();
            }
        });
        logOutDialog.show();
    }

    /**
     * Turns off auto-login in memory and in preferences and blanks both stored password forms, so
     * the login screen cannot sign in again by itself; then opens login, finishes every other
     * activity, stops push delivery and deletes the push alias.
     */
    private void performLogout() {
        UserInfo.getInstance().setIsAutoLogin(false);
        UserPreference.getInstance().saveIsAutoLogin(false);
        UserPreference.getInstance().savePassword("");
        UserPreference.getInstance().savePasswordEncrypt("");
        ActivityNavigator.startActivity(this, LoginMainActivity.class);
        ActivityStack.getInstance().finishAllExcept(LoginMainActivity.class);
        JPushInterface.stopPush(this);
        JPushInterface.deleteAlias(this, 0);
    }

    // 保存消息数量
    private void saveStateOnExit() {
        //取消网络请求
        HttpApi.cancelRequest(this);
        //保存消息数量
        UserPreference.getInstance().saveUnReadNum(unreadMessageCount);
    }
    
    /**
     * Shows the push message and marks it read in preferences, which keeps onResume from showing
     * the same stored message again.
     */
    private void showMessageDialog(String title, String body) {
        MessageDialog dialog = new MessageDialog(this, title, body);
        dialog.show();
        UserPreference.getInstance().saveIsRead(true);
    }

    /**
     * Trims and removes every space so versions compare equal regardless of spacing; " 1.2 .3 "
     * becomes "1.2.3", and null or empty input gives an empty string.
     */
    private String normalizeVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return "";
        }
        return version.trim().replace(" ", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onDeviceEvent(BaseEvent event) {
        super.onDeviceEvent(event);
        if(event instanceof WorkServerEvent) {
            switch (((WorkServerEvent) event).getWorkServerCode()) {
                case WORK_SERVER_JOINED:
                    //订阅
                    if(adapter!=null){
                        List deviceList = adapter.getDevices();
                        if(deviceList!=null && deviceList.size()>0){
                            for (int i=0; i<deviceList.size(); i++){
                                if(deviceMacs!=null && !deviceMacs.contains(((DeviceModel.DatasBean) deviceList.get(i)).getWDevice().getMac())){
                                    DeviceDao deviceDao = new DeviceDao();
                                    deviceDao.setDeviceMac(((DeviceModel.DatasBean) deviceList.get(i)).getWDevice().getMac());
                                    deviceDao.setOnlie(((DeviceModel.DatasBean) deviceList.get(i)).getWDevice().isOnline());
                                    deviceDao.setDeviceSN(((DeviceModel.DatasBean) deviceList.get(i)).getWDevice().getDeviceSN());
                                    Log.e("send", "sub-----------------");
                                    DeviceCommander.getInstance().subscribe(deviceDao, MainActivity.this, null);
                                }
                            }
                        }
                    }
                    workServerJoined = true;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemAction(int action, DeviceModel.DatasBean device) {
        Intent intent;
        switch (action) {
            case 1000:
                // Fills the shared UseDevice record in place rather than a new object, so other
                // screens can read the selected device from it.
                DeviceDao deviceDao = UseDevice.getInstance().getDeviceDao();
                deviceDao.setDeviceMac(device.getWDevice().getMac());
                deviceDao.setOnlie(device.getWDevice().isOnline());
                deviceDao.setDeviceModel(device);
                intent = new Intent(this, MyMowerActivity.class);
                // Each feature flag in the bundle is true only when the server's classify value
                // equals 1; any other value, such as 0 or 2, sends false.
                Bundle contentBundle = new Bundle();
                contentBundle.putString("deviceName", device.getWDevice().getDeviceName());
                contentBundle.putString("deviceType", device.getWDevice().getModel());
                contentBundle.putString("deviceSN", device.getWDevice().getDeviceSN());
                contentBundle.putString("time", device.getCodeTime()+"");
                contentBundle.putBoolean("share", device.isShare());
                contentBundle.putBoolean("gps", device.getClassifyType().getGps() == 1);
                contentBundle.putBoolean("ultrasonic", device.getClassifyType().getUltrasonic() == 1);
                contentBundle.putBoolean("boundary", device.getClassifyType().getBoundary() == 1);
                contentBundle.putBoolean("area", device.getClassifyType().getRegion() == 1);
                contentBundle.putBoolean("rain", device.getClassifyType().getRain() == 1);
                contentBundle.putBoolean("width", device.getClassifyType().getWidth() == 1);
                contentBundle.putBoolean("led", device.getClassifyType().getLed() == 1);
                contentBundle.putBoolean("language", device.getClassifyType().getDeviceLanguage() == 1);
                contentBundle.putString("url", device.getClassifyType().getTutorialLink());
                intent.putExtra("content", contentBundle);
                startActivity(intent);
                break;
            case 1001:
                intent = new Intent(this, DeviceShareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("deviceName", device.getWDevice().getDeviceName());
                bundle.putString("deviceType", device.getWDevice().getModel());
                bundle.putString("deviceSN", device.getWDevice().getDeviceSN());
                bundle.putString("time", device.getCodeTime()+"");
                intent.putExtra("content", bundle);
                startActivity(intent);
                break;
            case 1002:
                // The prompt names the device, and the request is sent only from the confirm
                // callback.
                final ConfirmDialog d = new ConfirmDialog(this, getString(R.string.sure_delete)+ " "+device.getWDevice().getDeviceName()+ " ?");
                d.setYesText(getString(R.string.confirm));
                d.setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        d.dismiss();
                        Map<String, String> params = new HashMap<>();
                        // The progress dialog and selectedDevice are set before the request
                        // because onSuccess for code 1001 reads selectedDevice to remove the row.
                        searchingDialog.show();
                        selectedDevice = device;
                        params.put("deviceSN", device.getWDevice().getDeviceSN());
                        // This activity is the callback with request code 1001, so the reply goes
                        // through onSuccess or onError below.
                        HttpApi.sendRequest(MainActivity.this, MainActivity.this, 0, "https://mower.example/app/api/device/deleteDevice", params, 1001, MainActivity.this);
                    }
                });
                d.show();
                break;
            case 1003:
                // The prompt depends on which parts need updating: both, MCU only or Wi-Fi only;
                // with neither flag set the prompt text stays empty.
                boolean mcuNeedUpdate = device.isMcuUpdate();
                boolean wifiNeedUpdate = device.isWifiUpdate();
                String tips = "";
                if (mcuNeedUpdate && wifiNeedUpdate) {
                    tips = String.format(getString(R.string.sure_update_mcu_wifi), device.getMcuVersion(), device.getWifiVersion());
                } else if (mcuNeedUpdate) {
                    tips = String.format(getString(R.string.sure_update_mcu), device.getMcuVersion());
                } else if (wifiNeedUpdate) {
                    tips = String.format(getString(R.string.sure_update_wifi), device.getWifiVersion());
                }
                ConfirmDialog cd = new ConfirmDialog(this, tips);
                cd.setYesText(getString(R.string.sure));
                cd.setCallback(new ConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // A fresh DeviceDao carries MAC, online flag and serial for the update
                        // commands; the MCU command gets 2 and the Wi-Fi command 1 as its second
                        // argument, and when both flags are set both are sent, MCU first.
                        DeviceDao dao = new DeviceDao();
                        dao.setDeviceMac(device.getWDevice().getMac());
                        dao.setOnlie(device.getWDevice().isOnline());
                        dao.setDeviceSN(device.getWDevice().getDeviceSN());
                        if (mcuNeedUpdate) {
                            // The download URL is the bin endpoint with the device's file name
                            // appended as the fileName value.
                            String mcuFileUrl = "http://mower.example/app/bin/downloadBin?fileName=" + device.getMcuFileName();
                            DeviceCommander.getInstance().startUpdate(dao, 2, device.getMcuVersion(),
                                    mcuFileUrl, device.getAccessKey(), MainActivity.this, MainActivity.this);
                        }
                        if (wifiNeedUpdate) {
                            String wifiFileUrl = "http://mower.example/app/bin/downloadBin?fileName=" + device.getWifiFileName();
                            DeviceCommander.getInstance().startUpdate(dao, 1, device.getWifiVersion(),
                                    wifiFileUrl, device.getAccessKey(), MainActivity.this, MainActivity.this);
                        }
                    }
                });
                // connected is inherited state; the confirm dialog appears only while it is true,
                // otherwise showOnlineDialog is shown instead.
                if(connected){
                    cd.show();
                }else{
                    showOnlineDialog();
                }
                break;
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        searchingDialog.dismiss();
        ToastUtils.showToastMessage(MainActivity.this, getString(R.string.net_error));
    }

    @Override
    public void onSuccess(String jsonStr, int requestCode) {
        if(searchingDialog!=null){
            searchingDialog.dismiss();
        }
        if(requestCode==1001){
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                boolean success = jsonObject.getBoolean("success");
                if(success){
                    ToastUtils.showToast(MainActivity.this,R.string.delete_success);
                    adapter.removeDevice(selectedDevice);
                    if(adapter.getDevices().size()==0){
                        setListVisible(false);
                    }
                    DeleteBuilder deleteBuilder = daoDevice.deleteBuilder();
                    try {
                        deleteBuilder.where().eq("deviceMac",selectedDevice.getWDevice().getMac());
                        deleteBuilder.delete();
                    } catch (SQLException e1) {
                        e1.printStackTrace();
                    }
                }else{
                    int code = jsonObject.getInt("code");
                    ToastUtils.showToastMessage(MainActivity.this,getString(R.string.delete_failed));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        if(v != null) {
            switch (v.getId()) {
                case R.id.menu_button:
                    if(!slidingLayout.isOpen()) {
                        slidingLayout.openPane();
                    }else {
                        slidingLayout.closePane();
                    }
                    break;
                case R.id.add_iv:
                    if(PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
                        ActivityNavigator.startActivity(this, ScanCodeActivity.class);
                    }else {
                        PermissionUtils.requestPermissionsWithDefaultRationale(this, getResources().getString(R.string.need_camera_permission),
                                1, Manifest.permission.CAMERA);//扫描二维码权限判断请求
                    }
                    break;
                case R.id.head_image:
                // Avatar and profile row share one case and open the same screen.
                case R.id.user_profile_tv:
                    ActivityNavigator.startActivity(this, UserProfileActivity.class);
                    break;
                case R.id.info_tutorials_tv:
                    ActivityNavigator.startActivity(this, InfotutorialsActivity.class);
                    break;
                case R.id.customer_service_tv:
                    ActivityNavigator.startActivity(this, CustomerServiceActivity.class);
                    break;
                case R.id.share_manage_tv:
                    ActivityNavigator.startActivity(this, ShareManageActivity.class);
                    break;
                case R.id.setting_tv:
                    ActivityNavigator.startActivity(this, SettingActivity.class);
                    break;
                case R.id.log_out_tv:
                    confirmLogout();
                    break;
                case R.id.message_layout:
                    ActivityNavigator.startActivity(this, PushMessageActivity.class);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in onCreate, cancels all HTTP requests and drops the
        // reference to the progress dialog.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        HttpApi.cancelAll();
        if (searchingDialog != null) {
            searchingDialog = null;
        }
    }

    /**
     * Receives raw device packets on the main thread while registered between onResume and
     * onPause. After PacketDispatcher.isValid, byte 3 picks a group and byte 4 a message: in group
     * 0, values -125, 1, 64 and 78 go to updateBattery, markMcuUpdate, markWifiUpdate and
     * updateWorkMode; in group 32, values 1 and 2 go to updateOnlineStatus and 3 records the MAC
     * in deviceMacs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//可以在主线程中执行
    public void onMessageEvent(byte[] event){
        if(event!=null && PacketDispatcher.isValid(event)){
            byte hCode = event[3];
            if(hCode == 0){
                if(searchingDialog!=null){
                    searchingDialog.dismiss();
                }
                byte[] body = PacketDispatcher.getPayload(event);
                String deviceMac = PacketDispatcher.getMac(event);
                byte lCode = event[4];
                // Java bytes are signed, so -125 here matches the byte 0x83.
                if(lCode == -125){
                    updateBattery(deviceMac, body);
                }else if(lCode == 1){
                    markMcuUpdate(deviceMac, body);
                }else if(lCode == 64){
                    markWifiUpdate(deviceMac, body);
                }else if(lCode == 78){
                    updateWorkMode(deviceMac, body);//工作模式改变
                }
            }else if(hCode == 32){
                if(searchingDialog!=null && searchingDialog.isShowing()){
                    searchingDialog.dismiss();
                }
                byte[] body = PacketDispatcher.getPayload(event);
                String deviceMac = PacketDispatcher.getMac(event);
                byte lCode = event[4];
                if(lCode == 1 || lCode == 2){
                    updateOnlineStatus(deviceMac, body, true);
                }else if(lCode == 3) {
                    // Recording the MAC makes the loader thread and the work-server pass skip
                    // subscribing this device again.
                    if(deviceMacs!=null){
                        deviceMacs.add(deviceMac);
                    }
                }
            }else if(hCode == 48){
                // In group 48 a packet longer than 7 bytes only dismisses the progress dialog.
                if(event.length>7){
                    byte[] body = PacketDispatcher.getPayload(event);
                    if(searchingDialog.isShowing()){
                        searchingDialog.dismiss();
                    }
                    if(body!=null && body.length==1){
                        byte lastCode = body[0];
                    }
                }
            }
        }
    }

    /**
     * @param deviceMac 设备mac
     * 在线状态刷新
     *
     */
    private synchronized void updateOnlineStatus(final String deviceMac, byte[] body, boolean online) {
        // Needs a one-byte body where 1 means online and anything else offline. Only when both the
        // online argument and the body say online does a worker thread send status, time, settings
        // and location queries to that MAC, 200 ms apart. Every row with the matching MAC then
        // gets the new flag and is redrawn; synchronized keeps two calls on this activity from
        // interleaving.
        if(body==null || body.length!=1){
            return;
        }
        boolean isOnline = body[0]==1 ? true : false;
        if(online && isOnline){
            Thread onlineThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    DeviceDao device = new DeviceDao();
                    device.setDeviceMac(deviceMac);
                    device.setOnlie(true);
                    try {
                        DeviceCommander.getInstance().queryStatus(device, MainActivity.this, null);
                        Thread.sleep(200);
                        DeviceCommander.getInstance().queryTime(device, MainActivity.this, null);
                        Thread.sleep(200);
                        DeviceCommander.getInstance().querySettings(device, MainActivity.this, null);
                        Thread.sleep(200);
                        DeviceCommander.getInstance().queryLocation(device, MainActivity.this, null);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            onlineThread.start();
        }
        List deviceList = adapter.getDevices();
        if (deviceList != null && deviceList.size() > 0) {
            for(int i=0; i<deviceList.size(); i++){
                DeviceModel.DatasBean device = (DeviceModel.DatasBean)deviceList.get(i);
                if (deviceMac.equals(device.getWDevice().getMac())) {
                    device.getWDevice().setOnline(isOnline);//将byte转换为boolean
                    adapter.updateDevice(i, device);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 通知刷新列
     * @param deviceMac
     * @param body
     */
    private void updateBattery(final String deviceMac, byte[] body) {
        // Needs a 6-byte body and takes byte 3 as the battery value; any other length is ignored.
        // The byte is passed on as is, so raw values above 127 arrive negative.
        if(body==null || body.length!=6){
            return;
        }
        byte battery = body[3];
        List deviceList = adapter.getDevices();
        if (deviceList != null && deviceList.size() > 0) {
            for(int i=0; i<deviceList.size(); i++){
                DeviceModel.DatasBean device = (DeviceModel.DatasBean)deviceList.get(i);//获取设备列表
                // Every row with the matching MAC is updated, not just the first.
                if (deviceMac.equals(device.getWDevice().getMac())) {//获取设备列表相匹配的设备mac就更新
                    device.getWDevice().setBattery(battery);
                    adapter.updateDevice(i, device);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 刷新工作模式列表
     * @param deviceMac
     * @param body
     */
    private void updateWorkMode(final String deviceMac, byte[] body) {
        // Takes a one-byte mode index and ignores it unless 0 <= index < workModes.length; if
        // workModes has 4 entries, a byte of 3 sets the fourth name, while 4 or a negative byte is
        // dropped.
        if(body==null || body.length!=1){
            return;
        }
        byte workMode = body[0];
        if(workModes==null || workMode<0 || workMode>=workModes.length){
            return;
        }
        List deviceList = adapter.getDevices();
        if (deviceList != null && deviceList.size() > 0) {
            for(int i=0; i<deviceList.size(); i++){
                DeviceModel.DatasBean device = (DeviceModel.DatasBean)deviceList.get(i);
                if (deviceMac.equals(device.getWDevice().getMac())) {
                    device.getWDevice().setWorkModel(workModes[workMode]);
                    adapter.updateDevice(i, device);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 刷新wifi版本更新
     * @param deviceMac
     * @param body
     */
    private void markWifiUpdate(final String deviceMac, byte[] body) {
        // Decodes the body as UTF-8, normalizes it and flags the matching row for a Wi-Fi update
        // when its stored version is non-empty and differs; stored "1.0.2" against reported
        // "1.0.3" sets both flags, and an empty stored version never flags. The flags are only set
        // here, never cleared.
        try {
            String newVersion = StringUtils.toUtf8String(body);
            newVersion = normalizeVersion(newVersion);
            List deviceList = adapter.getDevices();
            if(deviceList!=null && deviceList.size()>0){
                for(int i=0; i<deviceList.size(); i++){
                    DeviceModel.DatasBean device = (DeviceModel.DatasBean)deviceList.get(i);
                    String oldVersion = normalizeVersion(device.getWifiVersion());
                    if(deviceMac.equals(device.getWDevice().getMac()) && !TextUtils.isEmpty(oldVersion) && !newVersion.equals(oldVersion)){
                        device.setUpdate(true);
                        device.setWifiUpdate(true);
                        adapter.updateDevice(i, device);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }
    
    /**
     * @param deviceMac
     * 刷新固件版本更新
     */
    private void markMcuUpdate(final String deviceMac, byte[] body) {
        // Same comparison as markWifiUpdate but against the stored MCU version and setting the MCU
        // flag; here the MAC is matched before the stored version is normalized.
        try {
            String newVersion = StringUtils.toUtf8String(body);
            newVersion = normalizeVersion(newVersion);
            List deviceList = adapter.getDevices();
            if(deviceList!=null && deviceList.size()>0){
                for(int i=0; i<deviceList.size(); i++){
                    DeviceModel.DatasBean device = (DeviceModel.DatasBean)deviceList.get(i);
                    if(deviceMac.equals(device.getWDevice().getMac())){
                        String oldVersion = normalizeVersion(device.getMcuVersion());
                        if(!TextUtils.isEmpty(oldVersion) && !newVersion.equals(oldVersion)){
                            device.setUpdate(true);
                            device.setMcuUpdate(true);
                            adapter.updateDevice(i, device);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumeCount ++;
        this.enabled = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        if(resumeCount>0){
            subscriptionCount = 0;
            requestDevices(1);
        }
        String name = UserPreference.getInstance().getNickName();
        String avatar = UserPreference.getInstance().getImage();

        // A stored nickname equal to the literal text null is treated as empty.
        if (!TextUtils.isEmpty(name) && !name.equals("null")) {
            nameText.setText(name);
        } else {
            nameText.setText("");
        }
        this.enabled = true;
        unreadMessageCount = UserPreference.getInstance().getUnReadNum();
        messageNumText.setVisibility(unreadMessageCount<=0 ? View.INVISIBLE : View.VISIBLE);
        String text = unreadMessageCount<=99 ? String.valueOf(unreadMessageCount) : "99+";
        messageNumText.setText(text);
        if (!TextUtils.isEmpty(avatar) && !"null".equals(avatar)) {
            avatar = AppUtils.buildDownloadUrl(avatar);
            ImageLoader.loadImage(this, avatar, headImage, 0, 0, null, 1);

        }
        // A stored message is shown only if it is not marked read and the current time is still
        // before its stored message time; showMessageDialog then marks it read.
        if(!UserPreference.getInstance().getIsRead()){
            if(System.currentTimeMillis()<UserPreference.getInstance().getMessageTime()){
                String body = UserPreference.getInstance().getMessageContent();
                String title = UserPreference.getInstance().getMessageTitle();
                if(!TextUtils.isEmpty(body) && !TextUtils.isEmpty(title)){
                    showMessageDialog(title, body);
                }
            }
        }
        // The alias is set twice, once with sequence 0 and once below with a callback; push is
        // resumed only when the push preference is on.
        JPushInterface.setAlias(getApplicationContext(),0,UserPreference.getInstance().getAlias());
        if(UserPreference.getInstance().IsPush()){
            JPushInterface.resumePush(getApplicationContext());
        }

        //设置别名
        JPushInterface.setAlias(this, UserPreference.getInstance().getAlias(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.e(TAG,i+"======="+s);

                if(aliasCallbackCount<4) {//aliasCallbackCount是数值类型
                    aliasCallbackCount++;
                }

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDeviceState(boolean state, String deviceMac) {
        super.onDeviceState(state, deviceMac);
        Log.e("online", Thread.currentThread().getName()+"--main--"+state);
    }

    @Override
    public void onTimeout() {
        super.onTimeout();
    }

    @Override
    public void onDeviceData(byte[] data) {
        super.onDeviceData(data);
        Log.e("deviceresponse", Thread.currentThread().getName()+"--main--"+ HexUtils.toHexString(data, "="));
    }

    @Override
    public void onResponse(boolean success, byte[] body) {
        super.onResponse(success, body);
    }


}
