/*
 * Adapts QueryBuilder calls onto an Android TransitionSet: limit sets the set's ordering and where
 * adds a child transition, and each returns the builder for chaining. The constructor creates the
 * set and passes it, together with the given transition, to setup before any of these calls.
 * TransitionSet needs API 19, hence the KitKat target.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.TransitionSet;

@TargetApi(Build.VERSION_CODES.KITKAT)
class TransitionSetBuilder extends TransitionAdapter implements QueryBuilder {
    private TransitionSet transitionSet;

    public TransitionSetBuilder(Transition2 transition) {
        transitionSet = new TransitionSet();
        setup(transition, transitionSet);
    }

    public TransitionSetBuilder withOrdering(int ordering) {
        transitionSet.setOrdering(ordering);
        return this;
    }

    public TransitionSetBuilder withTransition(QueryFilter queryFilter) {
        // The filter must be a TransitionAdapter; any other QueryFilter throws ClassCastException
        // here.
        transitionSet.addTransition(((TransitionAdapter) queryFilter).transition);
        return this;
    }

    @Override
    public QueryBuilder limit(int ordering) {
        return withOrdering(ordering);
    }

    @Override
    public QueryBuilder where(QueryFilter filter) {
        return withTransition(filter);
    }

}
