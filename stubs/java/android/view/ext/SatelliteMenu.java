// Stand-in for the outside satellite menu library (no registry serves it): a main button in the
// bottom-left corner that expands its items on an arc and closes them again.
package android.view.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a "Menu" button at the bottom-left that toggles between expand and close; addItems adds one
 * hidden ImageButton per item. Expand spreads the buttons over totalSpacingDegree at
 * satelliteDistance and animates them out, while close animates them back and hides them unless
 * they were expanded again meanwhile. Clicking an item reports its id and, if set, closes the
 * menu.
 */
public class SatelliteMenu extends FrameLayout {

	public interface SateliteClickedListener {
		void eventOccured(int id);
	}

	private final List<View> itemViews = new ArrayList<View>();
	private SateliteClickedListener listener;
	private boolean expanded = false;
	private boolean closeItemsOnClick = false;
	private int satelliteDistance = 200;
	private float totalSpacingDegree = 90;
	private int expandDuration = 400;

	public SatelliteMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		Button main = new Button(context);
		main.setText("Menu");
		main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (expanded)
					close();
				else
					expand();
			}
		});
		addView(main, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.LEFT));
	}

	public void addItems(List<SatelliteMenuItem> items) {
		for (final SatelliteMenuItem item : items) {
			ImageButton view = new ImageButton(getContext());
			view.setId(View.generateViewId());
			view.setImageResource(item.getImgResourceId());
			view.setVisibility(View.GONE);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.eventOccured(item.getId());
					if (closeItemsOnClick)
						close();
				}
			});
			itemViews.add(view);
			addView(view, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM | Gravity.LEFT));
		}
	}

	public void expand() {
		expanded = true;
		int n = itemViews.size();
		for (int i = 0; i < n; i++) {
			double angle = Math.toRadians(n > 1 ? totalSpacingDegree * i / (n - 1) : 0);
			View v = itemViews.get(i);
			v.setVisibility(View.VISIBLE);
			v.animate().translationX((float) (satelliteDistance * Math.cos(angle)))
					.translationY((float) (-satelliteDistance * Math.sin(angle)))
					.setDuration(expandDuration);
		}
	}

	public void close() {
		expanded = false;
		for (final View v : itemViews) {
			v.animate().translationX(0).translationY(0).setDuration(expandDuration)
					.withEndAction(new Runnable() {
						@Override
						public void run() {
							if (!expanded)
								v.setVisibility(View.GONE);
						}
					});
		}
	}

	public boolean isExpanded() {
		return expanded;
	}

	public View getChildView(int index) {
		return itemViews.get(index);
	}

	public void setOnItemClickedListener(SateliteClickedListener listener) {
		this.listener = listener;
	}

	public void setCloseItemsOnClick(boolean closeItemsOnClick) {
		this.closeItemsOnClick = closeItemsOnClick;
	}

	public void setSatelliteDistance(int satelliteDistance) {
		this.satelliteDistance = satelliteDistance;
	}

	public void setTotalSpacingDegree(float totalSpacingDegree) {
		this.totalSpacingDegree = totalSpacingDegree;
	}

	public void setExpandDuration(int expandDuration) {
		this.expandDuration = expandDuration;
	}
}
