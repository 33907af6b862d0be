/*
 * Connects the platform android.transition.Transition API, added in KitKat, to the QueryFilter
 * abstraction, which carries values in TransitionHolder objects. Holders and TransitionValues are
 * converted by copying the view and merging the value map. TransitionBridge wraps a Transition2
 * callback as a platform Transition. In the other direction, the QueryFilter methods drive a
 * platform Transition by copying values in before each call and back out afterwards.
 */
package unnamed;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.ViewGroup;

@TargetApi(Build.VERSION_CODES.KITKAT)
class TransitionAdapter extends QueryFilter {
	Transition transition;
	Transition2 callback;
	static void saveValues(TransitionValues values,TransitionHolder holder){
		// A null source leaves the target as it is. putAll merges into the target map without
		// clearing it, so existing entries stay unless they are overwritten.
		if(values == null)return;
		holder.view = values.view;
		if(values.values.size() > 0){
			holder.values.putAll(values.values);
		}
	}
	static void restoreValues(TransitionHolder holder,TransitionValues values){
		if(holder == null)return;
		values.view = holder.view;
		if(holder.values.size() > 0){
			values.values.putAll(holder.values);
		}
	}
	static void dispatchStart(Transition2 listener,TransitionValues values){
		TransitionHolder holder = new TransitionHolder();
		saveValues(values, holder);
		// The listener records into the holder, and copying back puts its entries into the
		// platform's TransitionValues.
		listener.captureStartValues(holder);
		restoreValues(holder, values);
	}
	static void dispatchEnd(Transition2 listener,TransitionValues values){
		TransitionHolder holder = new TransitionHolder();
		saveValues(values, holder);
		listener.captureEndValues(holder);
		restoreValues(holder, values);
	}
	static TransitionHolder toHolder(TransitionValues values){
		if(values == null)return null;
		TransitionHolder holder = new TransitionHolder();
		saveValues(values, holder);
		return holder;
	}
	static TransitionValues toTransitionValues(TransitionHolder holder){
		if(holder == null)return null;
		TransitionValues values = new TransitionValues();
		restoreValues(holder, values);
		return values;
	}
	private static class TransitionBridge extends Transition{
		private Transition2 callback;
		public TransitionBridge(Transition2 listener){
			this.callback = listener;
		}
		@Override
		public void captureStartValues(TransitionValues values) {
			dispatchStart(callback, values);
		}

		@Override
		public void captureEndValues(TransitionValues values) {
			dispatchEnd(callback, values);
		}

		@Override
		public Animator createAnimator(ViewGroup sceneRoot,TransitionValues startValues, TransitionValues endValues) {

			// Null start or end values stay null as holders, so the callback can see which side is
			// missing.
			return callback.createAnimator(sceneRoot,toHolder(startValues), toHolder(endValues));
		}

	}




	@Override
	public void setup(Transition2 listener,Object transition) {
		this.callback = listener;
		// A null transition makes this adapter drive its own listener through a bridge. Any other
		// object must be a platform Transition, or the cast throws ClassCastException.
		if(transition == null){
			this.transition = new TransitionBridge(listener);
		}else{
			this.transition = (Transition)transition;
		}
	}



	@Override
	public void captureEnd(TransitionHolder holder) {
		TransitionValues values = new TransitionValues();
		restoreValues(holder, values);
		// Copying back afterwards gives the holder every entry the platform transition captured.
		transition.captureEndValues(values);
		saveValues(values, holder);
	}

	@Override
	public void captureStart(TransitionHolder holder) {
		TransitionValues values = new TransitionValues();
		restoreValues(holder, values);
		transition.captureStartValues(values);
		saveValues(values, holder);
	}

	@Override
	public Animator createAnimator2(ViewGroup sceneRoot, TransitionHolder start,
									TransitionHolder end) {
		// A missing side is passed as null, as platform transitions expect for views that appear
		// or disappear.
		TransitionValues s = null;
		TransitionValues e = null;
		if(start != null){
			s = new TransitionValues();
			restoreValues(start, s);
		}
		if(end != null){
			e = new TransitionValues();
			restoreValues(end, e);
		}
		return transition.createAnimator(sceneRoot, s, e);
	}

	@Override
	public QueryFilter setDuration(long ms) {
		transition.setDuration(ms);
		// Returns this so that calls can be chained.
		return this;
	}

	@Override
	public QueryFilter setInterpolator(TimeInterpolator interpolator) {
		transition.setInterpolator(interpolator);
		return this;
	}

	@Override
	public String toString() {
		return transition.toString();
	}

}
