// Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMap), written from
// the app's calls. No tiles, no network: the map keeps its markers, polylines, camera (target and
// zoom), map type, UI settings, info window adapter and listener, and the map fragment's view
// (MapSurface) draws the markers and polylines plainly on a background coloured by map type.
//
// Camera: newLatLngZoom/zoomTo set target and zoom. newLatLngBounds centres on the bounds and
// picks the largest zoom (Web Mercator, 256 dp tiles, 0..21) at which the bounds fit in the
// given size, or in the map view's size less the padding. Unlike the real library it never
// throws when the view has no size yet: the fit is then done when the view gets its size.
// animateCamera moves at once and calls the callback's onFinish.
//
// Public helpers for tests (not in the app's calls):
//   getMarkers(), getPolylines()  - what is on the map now, in the order added
//   getCameraPosition()           - camera target and zoom
//   getMapType()                  - the map type set last
//   getInfoWindowMarker(), getInfoWindowView() - the marker whose info window is shown and the view
//                                   the InfoWindowAdapter returned for it (or a default TextView)
//   showInfoWindow(Marker)        - same as marker.showInfoWindow(): runs the adapter's
//                                   getInfoWindow, then getInfoContents if that gave null
//   clickInfoWindow(Marker)       - simulates a tap on the marker's info window: calls the
//                                   OnInfoWindowClickListener
// Tapping the map view itself also works: a tap on a marker shows its info window, a tap on the
// shown info window calls clickInfoWindow, a tap elsewhere hides the info window.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	static final float MIN_ZOOM = 0f;
	static final float MAX_ZOOM = 21f;

	public interface InfoWindowAdapter {

		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {

		void onInfoWindowClick(Marker marker);
	}

	public interface CancelableCallback {

		void onFinish();

		void onCancel();
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	private LatLng target = new LatLng(0, 0);
	private float zoom = 2f;
	private int mapType = MAP_TYPE_NORMAL;
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private Marker infoWindowMarker;
	private View infoWindowView;
	private LatLngBounds pendingBounds;
	private int pendingPadding;
	private MapSurface surface;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		redraw();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		redraw();
		return polyline;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		infoWindowMarker = null;
		infoWindowView = null;
		redraw();
	}

	public void moveCamera(CameraUpdate update) {
		if (update.bounds != null) {
			target = update.bounds.getCenter();
			pendingBounds = null;
			if (update.width > 0 && update.height > 0)
				zoom = fitZoom(update.bounds, update.width, update.height, update.padding);
			else if (surface != null && surface.getWidth() > 0 && surface.getHeight() > 0)
				zoom = fitZoom(update.bounds, surface.getWidth(), surface.getHeight(), update.padding);
			else {
				pendingBounds = update.bounds;
				pendingPadding = update.padding;
			}
		} else {
			if (update.target != null)
				target = update.target;
			if (!Float.isNaN(update.zoom))
				zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
			pendingBounds = null;
		}
		redraw();
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null)
			callback.onFinish();
	}

	public void setMapType(int type) {
		mapType = type;
		redraw();
	}

	public int getMapType() {
		return mapType;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(target, zoom);
	}

	public Marker getInfoWindowMarker() {
		return infoWindowMarker;
	}

	public View getInfoWindowView() {
		return infoWindowView;
	}

	public void showInfoWindow(Marker marker) {
		View view = null;
		if (infoWindowAdapter != null) {
			view = infoWindowAdapter.getInfoWindow(marker);
			if (view == null)
				view = infoWindowAdapter.getInfoContents(marker);
		}
		if (view == null && marker.getTitle() != null && surface != null)
			view = surface.defaultInfoWindow(marker);
		infoWindowMarker = view != null ? marker : null;
		infoWindowView = view;
		redraw();
	}

	public void clickInfoWindow(Marker marker) {
		if (onInfoWindowClickListener != null)
			onInfoWindowClickListener.onInfoWindowClick(marker);
	}

	void hideInfoWindow() {
		infoWindowMarker = null;
		infoWindowView = null;
		redraw();
	}

	LatLng target() {
		return target;
	}

	float zoom() {
		return zoom;
	}

	void attach(MapSurface surface) {
		this.surface = surface;
	}

	void sizeChanged(int width, int height) {
		if (pendingBounds != null && width > 0 && height > 0) {
			zoom = fitZoom(pendingBounds, width, height, pendingPadding);
			pendingBounds = null;
			redraw();
		}
	}

	/** Largest zoom at which the bounds fit in width x height less the padding on each side. */
	private float fitZoom(LatLngBounds bounds, int width, int height, int padding) {
		double worldSize = 256 * (surface != null ? surface.density() : 1f);
		double dx = MapSurface.worldX(bounds.northeast.longitude) - MapSurface.worldX(bounds.southwest.longitude);
		double dy = MapSurface.worldY(bounds.southwest.latitude) - MapSurface.worldY(bounds.northeast.latitude);
		double availableWidth = Math.max(1, width - 2 * padding);
		double availableHeight = Math.max(1, height - 2 * padding);
		double scale = Math.min(dx > 0 ? availableWidth / dx : Double.MAX_VALUE,
				dy > 0 ? availableHeight / dy : Double.MAX_VALUE);
		double fitted = Math.log(scale / worldSize) / Math.log(2);
		return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fitted));
	}

	private void redraw() {
		if (surface != null)
			surface.postInvalidate();
	}
}
