package com.dorlelix.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlelix.android.R;

public class ViewToggleButton extends RelativeLayout {

	protected static final int EXPAND_COLLAPSE_ANIMATION_DURATION_MS = 400;
	protected static final int LEFT_MARGIN = 0;
	protected static final int RIGHT_MARGIN = 0;
	protected static final int TOP_MARGIN = 7;
	protected static final int BOTTOM_MARGIN = 7;
	protected static final int[] BUTTON_SKINS = {R.color.light_grey, R.color.gray, R.color.dark_gray};

	protected enum TextStyle {
		GRAY,
		WHITE;

		public static TextStyle getColorByDepth(int depth) {
			// Depth 0 or below gives GRAY, any positive depth gives WHITE.
			return depth > 0 ? WHITE:GRAY;
		}
	
		public static ColorStateList getTextColor(TextStyle style) {
			ColorStateList selector;
	
			switch (style) {
			case GRAY:
				// The pressed entry must come first: ColorStateList uses the first match, and the
				// empty state set matches every state.
				final int[][] states = {new int[] {android.R.attr.state_pressed}, new int[] {}};	
				final int[] colors = new int[] {Color.WHITE, Color.BLACK};
				selector = new ColorStateList(states, colors);
				break;
			case WHITE:
				final int[][] whiteStates = {new int[]{}};
				final int[] whiteColors = new int[] {Color.WHITE};
				selector = new ColorStateList(whiteStates, whiteColors);
				break;
			default:
				final int[][] defaultStates = {new int[]{}};
				final int[] defaultColors = new int[] {Color.WHITE};
				selector = new ColorStateList(defaultStates, defaultColors);
				break;
			}			
			return selector;
		}
	}

	private TextView _buttonText;

	protected boolean _isCollapsed;
	protected View _controlledSibling;
	protected Context _context;
	protected static int TEXT_PADDING = 5;

	public ViewToggleButton(Context context, View controlledSibling) {
		super(context);
		_context = context;
		_controlledSibling = controlledSibling;
		_controlledSibling.setVisibility(View.GONE);
		_isCollapsed = true;
		setClickable(true);
	}
	
	public ViewToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		_isCollapsed = true;
	}

	protected void setText(String text, TextStyle style) {

		// The TextView is created on the first call and reused, so setFontSize has no effect until
		// setText has run once.
		if (_buttonText == null) {
			_buttonText = new TextView(_context);
			_buttonText.setGravity(Gravity.CENTER);
			_buttonText.setPadding(TEXT_PADDING, TEXT_PADDING, TEXT_PADDING,
					TEXT_PADDING);
			// Lets the text take the layout's pressed state, so the GRAY selector turns white
			// while pressed.
			_buttonText.setDuplicateParentStateEnabled(true);
			LayoutParams textParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			addView(_buttonText, textParams);
		}

		_buttonText.setTextColor(TextStyle.getTextColor(style));
		_buttonText.setText(text);
	}

	protected void setFontSize(int size) {
		if (_buttonText != null) {
			_buttonText.setTextSize(size);
		}
	}
	
	protected void setTextColor(ColorStateList selector) {
		_buttonText.setTextColor(selector);
	}

	protected void switchSiblingVisibility(int duration) {
		if (_controlledSibling != null) {
			// Stops a running expand or collapse before the opposite animation starts.
			_controlledSibling.clearAnimation();
			if (_isCollapsed) {
				// collapseSiblings also reaches this button and marks it collapsed, so expand must
				// run after it to leave _isCollapsed false. Expand always takes the fixed 400 ms,
				// whatever duration is passed.
				collapseSiblings(duration);
				expand(_controlledSibling, EXPAND_COLLAPSE_ANIMATION_DURATION_MS);
			} else {
				// Goes through collapseChildren so toggles nested inside the sibling collapse as
				// well.
				collapseChildren(ViewToggleButton.this, duration);
			}
		}
	}

	private static void collapseChildren(View v, int duration) {
		// A toggle is not searched as a group; its controlled sibling's subtree is collapsed
		// instead.
		if (v instanceof ViewToggleButton) {
			ViewToggleButton toggleButton = (ViewToggleButton) v;			
			toggleButton.collapseSibling(duration);
			
		} else if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				collapseChildren(group.getChildAt(i), duration);
			}
		}
	}

	private void collapseSiblings(int duration) {
		// The button's grandparent must be a ListView, or this cast throws. Only rows currently
		// attached as children are reached.
		ListView listView = (ListView) this.getParent().getParent();

			for (int i = 0; i < listView.getChildCount(); i++) {
				collapseChildren(listView.getChildAt(i), duration);
				listView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
			}
	}

	private boolean shouldCollapse(View potentialToggleButtonSibling) {
		return (potentialToggleButtonSibling instanceof ViewToggleButton && !this.equals(potentialToggleButtonSibling));
	}

	private void collapseSibling(int duration) {
		collapseChildren(_controlledSibling, duration);
		collapse(_controlledSibling, duration);
	}

	private void collapse(final View v, int duration) {
		_isCollapsed = true;
		// Height is captured at the start; at 200 px and interpolatedTime 0.25 the view is 150 px.
		final int initialHeight = v.getMeasuredHeight();

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// The last frame hides the view instead of setting its height to 0.
				if (interpolatedTime == 1) {
					v.setVisibility(View.GONE);
				} else {
					v.getLayoutParams().height = initialHeight
							- (int) (initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setDuration(duration);
		v.startAnimation(a);
	}

	private void expand(final View v, int duration) {
		_isCollapsed = false;
		// Exact parent width with unbounded height yields the content's natural height at that
		// width.
		v.measure(MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), MeasureSpec.EXACTLY),
			MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		final int targetHeight = v.getMeasuredHeight();

		v.measure(MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Height goes to 0 before the view becomes visible, so it never appears at full size.
		v.getLayoutParams().height = 0;
		v.setVisibility(View.VISIBLE);
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				int expandedHeight = targetHeight;
				// text views grow to fit their wrapped lines plus one spare line
				if (v instanceof TextView) {
					final TextView tv = (TextView) v;
					v.requestLayout();
					// For example, a line height of 20 px and 3 lines gives 80 px.
					expandedHeight = tv.getLineHeight() * (tv.getLineCount() + 1);
				}
				// Linear growth: an 80 px target is 40 px halfway through.
				v.getLayoutParams().height = (int) (expandedHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setDuration(duration);
		v.startAnimation(a);
	}

}
