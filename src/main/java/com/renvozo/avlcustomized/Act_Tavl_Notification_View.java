/*
 * Shows the details of one notification passed in the launching intent. onCreate reads it, marks
 * it read in DB, lists it through LazyAdapterNotification and stores its position, then asks for
 * the map asynchronously. onMapReady later uses that stored position and notification to set the
 * map type, add a marker and center the camera. This order makes onMapReady depend on state that
 * onCreate fills first.
 */
package com.renvozo.avlcustomized;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.StaticContent.Values;
import com.renvozo.avlcustomized.Tavl.Utilities.Notification;

import java.util.ArrayList;

public class Act_Tavl_Notification_View extends AppCompatActivity implements OnMapReadyCallback{
    FrameLayout frameLayoutBox;
    public TextView tvObjectName;
    public ListView list_report_start;
    /**
     * Both lists hold exactly one element after onCreate: the notification from the intent.
     */
    public ArrayList<Notification> shownNotifications =
            new ArrayList<Notification>();
    public LazyAdapterNotification adapter_report_start;
    public ArrayList<Notification> receivedNotifications =
            new ArrayList<Notification>();
    DB db;
    private GoogleMap googleMap;
    private LatLng TPoint;
    public int positionofarray;
    ImageView BackImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tavl_notification_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Drawable back = getResources().getDrawable(R.drawable.ic_arrow_back);
        // SRC_ATOP tints the back arrow's opaque pixels white while keeping its shape.
        back.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(back);
        getSupportActionBar().setTitle("Notification Details");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getIntent().getExtras();
        receivedNotifications = new ArrayList<Notification>();
        // The extra "notifacationLists" holds a single serialized Notification rather than a list.
        // Everything below reads index 0, so the activity needs that extra present.
        receivedNotifications.add((Notification) getIntent().getExtras().getSerializable("notifacationLists"));
        tvObjectName = (TextView) findViewById(R.id.tvUnitName_trip);
        db =new DB(this);
        // The notification is marked read by its message id as soon as the screen opens, before
        // the map loads.
        db.markNotificationAsRead(receivedNotifications.get(0).getMessageId());
        // Y is used as latitude and X as longitude, each converted with Double.valueOf.
        TPoint = new LatLng(Double.valueOf(receivedNotifications.get(0).getY()), Double.valueOf(receivedNotifications.get(0).getX()));
        shownNotifications.add(receivedNotifications.get(0));
        tvObjectName.setText(getString(R.string.Alarms) + " " + getString(R.string.additional_info));
        list_report_start = (ListView) findViewById(R.id.list_trip);
        adapter_report_start = new LazyAdapterNotification(this, shownNotifications);
        list_report_start.setAdapter(adapter_report_start);

        MapFragment mapFragment = (MapFragment)getFragmentManager().findFragmentById(R.id.map);
        // getMapAsync returns before the map exists, which is why TPoint and receivedNotifications
        // must already be set here.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        // MapType is compared with the five entries of Values.GetMapTypeArray in order; if none
        // match, the map keeps its default type.
        if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[0])) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL); //Map type normal
        } else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[1])) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID); //Map type Hybrid
        } else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[2])) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE); //Map type Satellite
        } else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[3])) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN); //Map type Terrain
        } else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[4])) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NONE); //Map type None
        }


        googleMap.addMarker(new MarkerOptions()
                .position(TPoint)
                .title(receivedNotifications.get(0).getName().toString()));
        // The camera jumps to the marker at zoom level 12 without animation.
        googleMap.moveCamera(CameraUpdateFactory
                .newLatLngZoom(TPoint, (float) 12.0));
    }
}
