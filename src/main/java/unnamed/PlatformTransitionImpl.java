/*
 * Adapts framework Transition objects to the Object-typed operations of ViewBoundsHelper. Every
 * target edit recurses through nested TransitionSets and changes only leaf transitions that select
 * no targets by id, name or type, so leaves configured that way keep their own selection.
 * addSharedTargets and replaceTargets cast their argument to TransitionSet, so they need a set.
 */
package unnamed;

import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final public class PlatformTransitionImpl extends ViewBoundsHelper {

    /**
     * A leaf that returns true here is skipped by addTargetsRecursive and swapTargets.
     */
    public static boolean hasTargetSpec(Transition transition) {
        return !ViewBoundsHelper.isNullOrEmpty(transition.getTargetIds())
                || !ViewBoundsHelper.isNullOrEmpty(transition.getTargetNames())
                || !ViewBoundsHelper.isNullOrEmpty(transition.getTargetTypes());
    }

    /**
     * A null transition is ignored. A leaf gets every view only when it has no target spec and no
     * explicit targets. For example, in a set of a fade with no targets and a slide targeting view
     * A, only the fade receives the views.
     */
    @Override
    public void addTargetsRecursive(Object transitionObj, ArrayList addTargets) {
        Transition transition = (Transition) transitionObj;
        if (transition != null) {
            if (transition instanceof TransitionSet) {
                TransitionSet set = (TransitionSet) transition;
                int numTransitions = set.getTransitionCount();
                for (int i = 0; i < numTransitions; i++) {
                    addTargetsRecursive(set.getTransitionAt(i), addTargets);
                }
            } else if (!hasTargetSpec(transition) && ViewBoundsHelper.isNullOrEmpty(transition.getTargets())) {
                int numTargets = addTargets.size();
                for (int i = 0; i < numTargets; i++) {
                    transition.addTarget((View) addTargets.get(i));
                }
            }
        }
    }

    /**
     * When both the first and second transitions exist, they run in sequence; otherwise whichever
     * one exists is used. The third joins them in an outer set with default (together) ordering.
     * For example, (a, b, c) gives Set{Seq{a, b}, c}, (null, null, c) gives Set{c}, and all nulls
     * give null.
     */
    @Override
    public Object mergeTransitions(Object transition1Obj, Object transition2Obj,
                                   Object transition3Obj) {
        Transition transition1 = (Transition) transition1Obj;
        final Transition transition2 = (Transition) transition2Obj;
        final Transition transition3 = (Transition) transition3Obj;
        Transition transition = null;
        if (transition1 != null && transition2 != null) {
            transition = new TransitionSet()
                    .addTransition(transition1)
                    .addTransition(transition2)
                    .setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
        } else if (transition1 != null) {
            transition = transition1;
        } else if (transition2 != null) {
            transition = transition2;
        }
        if (transition3 != null) {
            TransitionSet transitionSet = new TransitionSet();
            if (transition != null) {
                transitionSet.addTransition(transition);
            }
            transitionSet.addTransition(transition3);
            return transitionSet;
        } else {
            return transition;
        }
    }

    @Override
    public void addTransitionListener(Object transitionObj, Object epicenterObj
            , ArrayList sharedElementsIn, Object enterViewsTransition, ArrayList enteringViews
    ) {
        Transition transition = (Transition) transitionObj;
        // The listener is built from this helper and the given views; transition must be non-null.
        TransitionTargetListener tf = new TransitionTargetListener(this, epicenterObj, sharedElementsIn, enterViewsTransition, enteringViews);
        transition.addListener(tf);
    }

    /**
     * Refills the set's own target list with views plus the shared element. It then appends the
     * shared element to the caller's views list and pushes that list into untargeted leaves.
     */
    @Override
    public void addSharedTargets(
            Object transitionObj, View sharedElement, ArrayList views
    ) {
        Transition transition = (TransitionSet) transitionObj;
        List<View> shared = transition.getTargets();
        shared.clear();
        int numViews = views.size();
        for (int i = 0; i < numViews; i++) {
            View view = (View) views.get(i);
            ViewBoundsHelper.addViewToList(shared, view);
        }
        shared.add(sharedElement);
        // The caller's list is modified here, so it ends up containing the shared element.
        views.add(sharedElement);
        addTargetsRecursive(transition, views);
    }

    public final void swapTargets(Object transitionObj, ArrayList oldTargets,
                             ArrayList newTargets) {
        Transition transition = (Transition) transitionObj;
        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int numTransitions = set.getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                swapTargets(set.getTransitionAt(i), oldTargets, newTargets);
            }
        } else if (!hasTargetSpec(transition)) {
            List<View> targets = transition.getTargets();
            // The comparison uses size and containsAll, so order does not matter. For example,
            // targets [A, B] with old [B, A] and new [C] end as [C], because C is added first and
            // then B and A are removed.
            if (targets != null && targets.size() == oldTargets.size() &&
                    targets.containsAll(oldTargets)) {
                // Only a transition that targets exactly the old views gets the new ones instead.
                int targetCount = newTargets == null ? 0 : newTargets.size();
                for (int i = 0; i < targetCount; i++) {
                    transition.addTarget((View) newTargets.get(i));
                }
                for (int i = oldTargets.size() - 1; i >= 0; i--) {
                    transition.removeTarget((View) oldTargets.get(i));
                }
            }
        }
    }

    /**
     * A null transition is ignored. Otherwise the set's own targets become exactly newTargets, and
     * then leaves that target exactly the old views are switched over.
     */
    @Override
    public void replaceTargets(Object transitionObj, ArrayList oldTargets,
                               ArrayList newTargets) {
        Transition transition = (TransitionSet) transitionObj;
        if (transition != null) {
            transition.getTargets().clear();
            transition.getTargets().addAll(newTargets);
            swapTargets(transition, oldTargets, newTargets);
        }
    }


}
