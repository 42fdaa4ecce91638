package com.dorlelix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Acts as a button that expands or collapses one controlled view; expanding collapses every other
 * toggle in the same list.
 */
public class ToggleView extends ViewToggleButton {

	private static final int FAST_COLLAPSE_DURATION_MS = 150;

	private OnClickListener _toggleSiblingVisibility = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switchSiblingVisibility(EXPAND_COLLAPSE_ANIMATION_DURATION_MS);
			if (externalListener != null) {
				externalListener.onClick(v);
			}
		}
	};

	private OnClickListener externalListener;

	public ToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered through super because the override below only stores the caller's listener,
		// so every click toggles first and then forwards.
		super.setOnClickListener(_toggleSiblingVisibility);
	}

	public boolean isCollapsed() {
		return _isCollapsed;
	}

	public void setSibling(View sibling) {
		_controlledSibling = sibling;
		// This hides the sibling but leaves _isCollapsed unchanged.
		_controlledSibling.setVisibility(View.GONE);
	}

	public void collapseSibling() {
		if (_controlledSibling != null) {
			_isCollapsed = true;
			_controlledSibling.setVisibility(View.GONE);
		}
	}

	public void collapseSiblingSmooth() {
		// Only runs when expanded, since switchSiblingVisibility would expand a collapsed sibling.
		if (_controlledSibling != null &&  !_isCollapsed ) {
			switchSiblingVisibility(FAST_COLLAPSE_DURATION_MS);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		externalListener = listener;
	}

}
