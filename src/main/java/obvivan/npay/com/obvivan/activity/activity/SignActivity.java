/*
 * Check-in screen that shows a classroom marker and the user's live position on an AMap 2D map.
 * The check-in button is enabled only while the user is within the allowed distance. startAction
 * reads signing_id and fetches the signing info, whose callback sets the deadline title, the
 * distance limit and the classroom position, then turns on location tracking. Each location fix
 * passes through the Handler, which measures the straight-line distance to the classroom and
 * toggles the button and hint. Tapping the enabled button sends the check-in and closes the screen
 * on success. The activity forwards its own lifecycle callbacks to the MapView.
 */
package obvivan.npay.com.obvivan.activity.activity;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.text.SimpleDateFormat;

import obvivan.npay.com.obvivan.R;
import obvivan.npay.com.obvivan.Utils.UtKt;
import obvivan.npay.com.obvivan.activity.bean.SignBean;
import obvivan.npay.com.obvivan.base.BaseActivity;
import obvivan.npay.com.obvivan.base.BaseBean;

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2;
import npay.npay.yinmengyuan.mapper.MessageMapper;

public class SignActivity extends BaseActivity {

    private TextView tish;
    private TextView qiandao;
    private MapView mMapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    private String signing_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tish = findViewById(R.id.tish);
        this.qiandao = findViewById(R.id.qiandao);
        mMapView = findViewById(R.id.map);
        // MapView needs this onCreate call with the saved state before use. The onResume, onPause,
        // onDestroy and onSaveInstanceState overrides below forward the remaining lifecycle
        // events.
        mMapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setAllGesturesEnabled(true);


        // Zoom level 20 is set once. Gestures and zoom controls stay enabled, so the user can
        // still change it.
        CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(20);//固定缩放大小
        aMap.animateCamera(mCameraUpdate);


    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    public void startAction() {
        setTitleCenter("签到");
        showLeftBackButton();

        signing_id = getIntent().getStringExtra("signing_id");
        initPoint();
    }

    private void initPoint() {
        MessageMapper.INSTANCE.getSigningInfo(
                signing_id,
                new OkGoStringCallBack2<SignBean>(this, SignBean.class, false) {
                    @Override
                    public void onSuccess2Bean(SignBean data) {
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                        // The server time is in seconds, but SimpleDateFormat expects
                        // milliseconds: "3600" becomes 3600000 ms, shown as HH:mm:ss in the device
                        // time zone.
                        long millis = Long.parseLong(data.getData().getTime()) * 1000;
                        String time = formatter.format(millis);
                        setTitleRight("截止时间:" + time);
                        // The metre value becomes limit, the largest distance in meters at which
                        // checking in is allowed.
                        limit = Float.parseFloat(data.getData().getMetre());

                        MarkerOptions markerOption = new MarkerOptions();
                        // latLng2 must be set before initMap2 starts location updates, because the
                        // handler measures every fix against it.
                        latLng2 = new LatLng(Double.parseDouble(data.getData().getLat()), Double.parseDouble(data.getData().getLng()));
                        markerOption.title("教室位置");
                        markerOption.position(latLng2);
                        markerOption.draggable(false);
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMyView2()));
                        aMap.addMarker(markerOption);
                        initMap2();
                    }
                }
        );
    }

    private LatLng latLng2;

    private void initMap2() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // Fully transparent stroke and fill hide the accuracy circle, leaving only the custom
        // icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));

        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(getMyView()));//设置定位的图标
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
        myLocationStyle.interval(1000);//设置连续定位模式下的定位间隔，单位为毫秒。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // Each non-null fix is wrapped in a LatLng and passed to the handler, where the distance
        // check runs.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                if (location != null) {
                    lat = location.getLatitude();
                    lon = location.getLongitude();
                    Message message = handler.obtainMessage();
                    LatLng latLng = new LatLng(lat, lon);
                    message.obj = latLng;
                    handler.sendMessage(message);
                } else {
                    Toast.makeText(SignActivity.this, "cccc", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * limit stays 0 until the signing info arrives. distance starts at 100000 and is overwritten
     * by the first fix.
     */
    private float limit = 0;
    double lat = 0;
    double lon = 0;
    private float distance = 100000;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LatLng latLng = (LatLng) msg.obj;
            lat = latLng.latitude;
            lon = latLng.longitude;
            // Straight-line distance in meters. For example, with limit 50, a fix 30 m away
            // enables the button, while one 60 m away disables it and shows the hint.
            distance = AMapUtils.calculateLineDistance(latLng, latLng2);

            if (distance <= limit) {
                qiandao.setBackgroundResource(R.drawable.btn_2);
                tish.setVisibility(View.INVISIBLE);
                qiandao.setClickable(true);
                // Every in-range fix attaches a fresh click listener, replacing the previous one.
                // Each click posts the update with signing_id and "1".
                qiandao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageMapper.INSTANCE.updateSign(
                                signing_id,
                                "1",
                                new OkGoStringCallBack2<BaseBean>(SignActivity.this, BaseBean.class, false) {
                                    @Override
                                    public void onSuccess2Bean(BaseBean data) {
                                        UtKt.T(getApplicationContext(), "签到成功", 100);
                                        finish();
                                    }
                                }
                        );
                    }
                });
            } else {
                // Out of range, the button is made unclickable and given the other background, and
                // the hint is shown again.
                qiandao.setClickable(false);
                tish.setVisibility(View.VISIBLE);
                qiandao.setBackgroundResource(R.drawable.btn_5);
                qiandao.setText("签到");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Inflated without a parent and turned into a bitmap for the location icon. getMyView2 does
     * the same for the classroom marker.
     */
    protected View getMyView() {
        return getLayoutInflater().inflate(R.layout.mylocation_layout, null);
    }

    protected View getMyView2() {
        return getLayoutInflater().inflate(R.layout.taglocation_layout, null);
    }


}
