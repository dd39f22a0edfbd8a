// Part of the stand-in for Google Play services maps: the view that SupportMapFragment and
// MapFragment show. It draws the GoogleMap's state plainly - a background coloured by map type,
// the polylines, the markers (their icon, or a coloured dot), the shown info window and a label
// with the camera - and turns taps into info-window actions (see GoogleMap's top comment).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MapSurface extends View {

	private final GoogleMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Map<Integer, Bitmap> resourceIcons = new HashMap<Integer, Bitmap>();

	MapSurface(Context context, GoogleMap map) {
		super(context);
		this.map = map;
		map.attach(this);
	}

	/** Longitude as a fraction of the world's width (Web Mercator). */
	static double worldX(double longitude) {
		return (longitude + 180) / 360;
	}

	/** Latitude as a fraction of the world's height from the top (Web Mercator). */
	static double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	float density() {
		return getResources().getDisplayMetrics().density;
	}

	private PointF toScreen(LatLng point) {
		double scale = 256 * density() * Math.pow(2, map.zoom());
		LatLng target = map.target();
		return new PointF((float) (getWidth() / 2.0 + (worldX(point.longitude) - worldX(target.longitude)) * scale),
				(float) (getHeight() / 2.0 + (worldY(point.latitude) - worldY(target.latitude)) * scale));
	}

	private Bitmap icon(BitmapDescriptor descriptor) {
		if (descriptor == null)
			return null;
		if (descriptor.getBitmap() != null)
			return descriptor.getBitmap();
		int id = descriptor.getResourceId();
		if (id == 0)
			return null;
		if (!resourceIcons.containsKey(id))
			resourceIcons.put(id, BitmapFactory.decodeResource(getResources(), id));
		return resourceIcons.get(id);
	}

	/** Where a marker is drawn: its icon placed by the anchor, or a dot sitting on the point. */
	private RectF markerRect(Marker marker) {
		PointF p = toScreen(marker.getPosition());
		Bitmap icon = icon(marker.getIcon());
		float w, h, u, v;
		if (icon != null) {
			w = icon.getWidth();
			h = icon.getHeight();
			u = marker.getAnchorU();
			v = marker.getAnchorV();
		} else {
			// A marker without a bitmap is drawn as a 16 dp circle rather than the library's pin
			// image. The circle's bottom sits on the point.
			w = h = 16 * density();
			u = 0.5f;
			v = 1f;
		}
		return new RectF(p.x - u * w, p.y - v * h, p.x - u * w + w, p.y - v * h + h);
	}

	/** Measures the shown info window and returns where it sits (above its marker), or null. */
	private RectF infoWindowRect() {
		Marker marker = map.getInfoWindowMarker();
		View window = map.getInfoWindowView();
		if (marker == null || window == null)
			return null;
		window.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(Math.max(getHeight(), 1), MeasureSpec.AT_MOST));
		int w = window.getMeasuredWidth();
		int h = window.getMeasuredHeight();
		window.layout(0, 0, w, h);
		RectF m = markerRect(marker);
		return new RectF(m.centerX() - w / 2f, m.top - h, m.centerX() + w / 2f, m.top);
	}

	View defaultInfoWindow(Marker marker) {
		TextView text = new TextView(getContext());
		text.setBackgroundColor(Color.WHITE);
		text.setTextColor(Color.BLACK);
		int pad = Math.round(8 * density());
		text.setPadding(pad, pad, pad, pad);
		text.setText(marker.getSnippet() != null ? marker.getTitle() + "\n" + marker.getSnippet() : marker.getTitle());
		return text;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		map.sizeChanged(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		switch (map.getMapType()) {
		case GoogleMap.MAP_TYPE_NONE:
			canvas.drawColor(Color.rgb(235, 235, 235));
			break;
		case GoogleMap.MAP_TYPE_SATELLITE:
		case GoogleMap.MAP_TYPE_HYBRID:
			canvas.drawColor(Color.rgb(60, 80, 60));
			break;
		case GoogleMap.MAP_TYPE_TERRAIN:
			canvas.drawColor(Color.rgb(220, 235, 205));
			break;
		default:
			canvas.drawColor(Color.rgb(242, 239, 233));
		}

		paint.setStyle(Paint.Style.STROKE);
		for (Polyline line : map.getPolylines()) {
			paint.setColor(line.getColor());
			paint.setStrokeWidth(line.getWidth());
			List<LatLng> points = line.getPoints();
			for (int i = 1; i < points.size(); i++) {
				PointF a = toScreen(points.get(i - 1));
				PointF b = toScreen(points.get(i));
				canvas.drawLine(a.x, a.y, b.x, b.y, paint);
			}
		}

		paint.setStyle(Paint.Style.FILL);
		for (Marker marker : map.getMarkers()) {
			RectF r = markerRect(marker);
			Bitmap icon = icon(marker.getIcon());
			if (icon != null) {
				canvas.drawBitmap(icon, r.left, r.top, null);
			} else {
				// The circle takes its descriptor's hue, or 0 (red) when no hue is set.
				float hue = marker.getIcon() != null && !Float.isNaN(marker.getIcon().getHue()) ? marker.getIcon().getHue() : 0f;
				paint.setColor(Color.HSVToColor(new float[] { hue, 1f, 1f }));
				canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, paint);
			}
		}

		RectF info = infoWindowRect();
		if (info != null) {
			paint.setColor(Color.WHITE);
			canvas.drawRect(info, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(density());
			paint.setColor(Color.GRAY);
			canvas.drawRect(info, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.save();
			canvas.translate(info.left, info.top);
			map.getInfoWindowView().draw(canvas);
			canvas.restore();
		}

		LatLng target = map.target();
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(12 * density());
		canvas.drawText(String.format(java.util.Locale.US, "Map stand-in (no tiles)  %.5f, %.5f  zoom %.1f",
				target.latitude, target.longitude, map.zoom()), 4 * density(), getHeight() - 4 * density(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP is acted on, and every event is consumed. Drags and pinches therefore
		// never pan or zoom the camera, as they would on the real map.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			RectF info = infoWindowRect();
			if (info != null && info.contains(x, y)) {
				map.clickInfoWindow(map.getInfoWindowMarker());
				return true;
			}
			List<Marker> markers = map.getMarkers();
			for (int i = markers.size() - 1; i >= 0; i--) {
				if (markerRect(markers.get(i)).contains(x, y)) {
					markers.get(i).showInfoWindow();
					return true;
				}
			}
			map.hideInfoWindow();
		}
		return true;
	}
}
