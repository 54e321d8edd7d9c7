/*
 * Base for a one-orientation layout solver run attached to a ConstraintWidget, holding start and
 * end position nodes and a resolvedDimension size node. connect and connectWithFactor add graph
 * edges, recording each link in the node's targets and in the target's dependencies.
 * applyConstraints builds these edges from the widget's anchors and dimension behaviour.
 * updateRunCenter computes the size and position between two anchors once their target nodes are
 * resolved. applyConstraints reads width, X and horizontalRun values, so it works along the
 * horizontal direction.
 */
package unnamed;

import java.util.ArrayList;

public abstract class WidgetRun implements Resolvable {
    public boolean resolved = false;
    /**
     * Selects how updateRunCenter sizes a MATCH_CONSTRAINT run: 0 fills the available space, 1
     * caps the wrap size, 2 takes a percent of the parent, and 3 applies the dimension ratio.
     */
    public int matchConstraintMode;
    public final DependencyNode end = new DependencyNode(this);
    /**
     * Starts at 1; applyConstraints sets it to 4 when the run lies between two anchor targets
     * outside a chain.
     */
    public int runType = 1;
    /**
     * Written by applyConstraints from the widget's first dimension behaviour and read by
     * updateRunCenter, which sizes only MATCH_CONSTRAINT runs.
     */
    public DimensionBehaviour dimensionBehaviour;
    public final ResolutionDimension resolvedDimension = new ResolutionDimension(this);
    public WidgetRunGroup runGroup;

    public final DependencyNode start = new DependencyNode(this);

    public int offset = 0;
    public ConstraintWidget widget;

    public WidgetRun(ConstraintWidget widget) {
        this.widget = widget;
    }

    /**
     * Makes node depend on target with the given margin. node.margin is overwritten, so a node
     * linked twice keeps only the last margin while both targets stay in its list.
     */
    public static void connect(DependencyNode node, DependencyNode target, int margin) {
        node.targets.add(target);
        node.margin = margin;
        target.dependencies.add(node);
    }

    /**
     * Maps the type of the anchor's target to a node of that target's owner: 1 gives the
     * horizontal start, 2 the vertical start, 3 the horizontal end, 4 the vertical end and 5 the
     * vertical baseline. Any other type, or an anchor without a target, yields null.
     */
    public static DependencyNode getTargetNode(ConstraintAnchor constraintAnchor) {
        ConstraintAnchor target = constraintAnchor.target;
        if (target != null) {
            ConstraintWidget owner = target.owner;
            switch (LogHelper.ordinalOf(target.type)) {
                default: {
                    return null;
                }
                case 5: {
                    return owner.verticalRun.baseline;
                }
                case 4: {
                    return owner.verticalRun.end;
                }
                case 3: {
                    return owner.horizontalRun.end;
                }
                case 2: {
                    return owner.verticalRun.start;
                }
                case 1:
                    return owner.horizontalRun.start;
            }
        }
        return null;
    }

    /**
     * Unlike getTargetNode, the run is chosen by orientation (0 horizontal, anything else
     * vertical). Types 1 and 2 both map to that run's start and types 3 and 4 to its end; baseline
     * and other types give null.
     */
    public static DependencyNode getTargetNodeForOrientation(ConstraintAnchor constraintAnchor, int orientation) {
        ConstraintAnchor target = constraintAnchor.target;
        if (target != null) {
            ConstraintWidget owner = target.owner;
            WidgetRun widgetRun;
            if (orientation == 0) {
                widgetRun = owner.horizontalRun;
            } else {
                widgetRun = owner.verticalRun;
            }
            switch (LogHelper.ordinalOf(target.type)) {
                default: {
                    return null;
                }
                case 3:
                case 4:
                    return widgetRun.end;
                case 1:
                case 2: {
                    return widgetRun.start;
                }
            }
        }
        return null;
    }

    /**
     * Instead of a fixed margin, node keeps a factor and the dimension node, and is listed as a
     * dependent of both the target and that dimension. Callers here pass 1 when end follows start
     * and -1 when start follows end.
     */
    public final void connectWithFactor(DependencyNode node, DependencyNode target, int factor, ResolutionDimension resolutionDimension) {
        node.targets.add(target);
        node.targets.add(this.resolvedDimension);
        node.marginFactor = factor;
        node.marginDependency = resolutionDimension;
        target.dependencies.add(node);
        resolutionDimension.dependencies.add(node);
    }

    /**
     * Applies the widget's match-constraint limits for the orientation: it raises the value to the
     * minimum, then caps it at the maximum only when the maximum is positive, so the maximum wins
     * over a larger minimum. Examples: 50 with min 80 and max 0 gives 80; 500 with min 0 and max
     * 300 gives 300; 100 with min 400 and max 300 gives 300.
     */
    public final int clampDimension(int dimension, int orientation) {
        ConstraintWidget constraintWidget = this.widget;
        if (orientation == 0) {
            int max = constraintWidget.matchConstraintMaxWidth;
            int value = Math.max(constraintWidget.matchConstraintMinWidth, dimension);
            if (max > 0)
                value = Math.min(max, value);
            if (value != dimension)
                return value;
        } else {
            int max = constraintWidget.matchConstraintMaxHeight;
            int value = Math.max(constraintWidget.matchConstraintMinHeight, dimension);
            if (max > 0)
                value = Math.min(max, value);
            if (value != dimension)
                return value;
        }
        return dimension;
    }

    public void clear() {
        this.start.clear();
    }

    /**
     * Returns 0 until the dimension is resolved, so a result of 0 cannot tell an unresolved run
     * from a zero size.
     */
    public long getResolvedValue() {
        ResolutionDimension resolutionDimension = this.resolvedDimension;
        if (resolutionDimension.resolved) {
            return resolutionDimension.value;
        }
        return 0L;
    }

    public boolean isDependent() {
        return false;
    }

    public void applyToWidget() {
        if (((LinearLayout) widget).orientation == 1) {
            widget.x = this.start.value;
        } else {
            widget.y = this.start.value;
        }
    }

    public void applyConstraints() {
        // A measured widget fixes the size from its width before any behaviour is read.
        if (this.widget.measured) {
            this.resolvedDimension.resolve(this.widget.getWidth());
        }
        ArrayList dependencies = this.resolvedDimension.dependencies;
        ArrayList targets = this.resolvedDimension.targets;
        // dimensionBehaviour is refreshed only on this unresolved path. FIXED resolves to the
        // widget width. MATCH_PARENT under a FIXED or MATCH_PARENT parent subtracts both margins
        // from the parent width (parent 400 with margins 10 and 20 gives 370) and pins start and
        // end to the parent's edges.
        if (!this.resolvedDimension.resolved) {
            DimensionBehaviour dimensionBehaviour = this.widget.listDimensionBehaviours[0];
            this.dimensionBehaviour = dimensionBehaviour;
            if (dimensionBehaviour != DimensionBehaviour.MATCH_CONSTRAINT) {
                if (dimensionBehaviour == DimensionBehaviour.MATCH_PARENT) {
                    ConstraintWidget parent = this.widget.parent;
                    if (parent != null) {
                        DimensionBehaviour parentBehaviour = parent.listDimensionBehaviours[0];
                        if (parentBehaviour == DimensionBehaviour.FIXED || parentBehaviour == DimensionBehaviour.MATCH_PARENT) {
                            int n = parent.getWidth() - this.widget.left.getMargin() - this.widget.right.getMargin();
                            connect(this.start, parent.horizontalRun.start, this.widget.left.getMargin());
                            connect(this.end, parent.horizontalRun.end, -this.widget.right.getMargin());
                            this.resolvedDimension.resolve(n);
                            return;
                        }
                    }
                }
                if (dimensionBehaviour == DimensionBehaviour.FIXED) {
                    this.resolvedDimension.resolve(this.widget.getWidth());
                }
            }
        } else if (this.dimensionBehaviour == DimensionBehaviour.MATCH_PARENT) {
            // An already resolved size with a MATCH_PARENT behaviour stored by an earlier call
            // only relinks start and end to the parent's edges, without resolving again.
            ConstraintWidget parent = this.widget.parent;
            if (parent != null) {
                DimensionBehaviour parentBehaviour = parent.listDimensionBehaviours[0];
                if (parentBehaviour == DimensionBehaviour.FIXED || parentBehaviour == DimensionBehaviour.MATCH_PARENT) {
                    connect(this.start, parent.horizontalRun.start, this.widget.left.getMargin());
                    connect(this.end, parent.horizontalRun.end, -this.widget.right.getMargin());
                    return;
                }
            }
        }
        // Resolved and measured: attach start and end directly to the anchor targets.
        if (this.resolvedDimension.resolved && this.widget.measured) {
            ConstraintAnchor[] arr = this.widget.listAnchors;
            ConstraintAnchor constraintAnchor = arr[0];
            if (constraintAnchor.target != null) {
                if (arr[1].target != null) {
                    // Inside a horizontal chain only the margins are stored, so start and end get
                    // no targets here.
                    if (this.widget.isInHorizontalChain()) {
                        this.start.margin = this.widget.listAnchors[0].getMargin();
                        this.end.margin = -this.widget.listAnchors[1].getMargin();
                        return;
                    }
                    DependencyNode targetNode = getTargetNode(this.widget.listAnchors[0]);
                    if (targetNode != null) {
                        connect(this.start, targetNode, this.widget.listAnchors[0].getMargin());
                    }
                    DependencyNode targetNode2 = getTargetNode(this.widget.listAnchors[1]);
                    if (targetNode2 != null) {
                        connect(this.end, targetNode2, -this.widget.listAnchors[1].getMargin());
                    }
                    this.start.delegateToWidgetRun = true;
                    this.end.delegateToWidgetRun = true;
                    return;
                }
                DependencyNode targetNode = getTargetNode(constraintAnchor);
                if (targetNode != null) {
                    connect(this.start, targetNode, this.widget.listAnchors[0].getMargin());
                    // With only a start target, end is linked to start with the resolved size as
                    // its margin; the end-only case below mirrors this with the negated size.
                    connect(this.end, this.start, this.resolvedDimension.value);
                }
                return;
            }
            ConstraintAnchor constraintAnchor2 = arr[1];
            if (constraintAnchor2.target != null) {
                DependencyNode targetNode = getTargetNode(constraintAnchor2);
                if (targetNode != null) {
                    connect(this.end, targetNode, -this.widget.listAnchors[1].getMargin());
                    connect(this.start, this.end, -this.resolvedDimension.value);
                }
                return;
            }
            // With no target on either horizontal anchor, a non-Guideline widget that has a parent
            // and no target on anchor 7 is pinned to the parent's horizontal start, using its X as
            // the margin.
            if (!(this.widget instanceof Guideline) && this.widget.parent != null && this.widget.getAnchor(7).target == null) {
                connect(this.start, this.widget.parent.horizontalRun.start, this.widget.getX());
                connect(this.end, this.start, this.resolvedDimension.value);
            }
            return;
        }
        // Reached only when the size is unresolved or the widget is unmeasured. For
        // MATCH_CONSTRAINT, default 2 makes the size depend on the parent's vertical run size,
        // default 3 ties it to this widget's vertical run, and other defaults add no links.
        if (this.dimensionBehaviour == DimensionBehaviour.MATCH_CONSTRAINT) {
            int matchDefault = this.widget.matchConstraintDefaultWidth;
            if (matchDefault != 2) {
                if (matchDefault == 3) {
                    // When both defaults are 3, this run becomes the update delegate of its own
                    // three nodes and of the vertical run's start and end; the further links then
                    // depend on which chain, if any, holds the widget.
                    if (this.widget.matchConstraintDefaultHeight == 3) {
                        this.start.updateDelegate = this;
                        this.end.updateDelegate = this;
                        WidgetRun widgetRun = this.widget.verticalRun;
                        widgetRun.start.updateDelegate = this;
                        widgetRun.end.updateDelegate = this;
                        this.resolvedDimension.updateDelegate = this;
                        if (this.widget.isInVerticalChain()) {
                            targets.add(this.widget.verticalRun.resolvedDimension);
                            this.widget.verticalRun.resolvedDimension.dependencies.add(this.resolvedDimension);
                            WidgetRun widgetRun2 = this.widget.verticalRun;
                            widgetRun2.resolvedDimension.updateDelegate = this;
                            targets.add(widgetRun2.start);
                            targets.add(this.widget.verticalRun.end);
                            this.widget.verticalRun.start.dependencies.add(this.resolvedDimension);
                            this.widget.verticalRun.end.dependencies.add(this.resolvedDimension);
                        } else if (this.widget.isInHorizontalChain()) {
                            this.widget.verticalRun.resolvedDimension.targets.add(this.resolvedDimension);
                            dependencies.add(this.widget.verticalRun.resolvedDimension);
                        } else {
                            this.widget.verticalRun.resolvedDimension.targets.add(this.resolvedDimension);
                        }
                    } else {
                        // Otherwise the size depends on the vertical run's size and on both its
                        // ends, and start and end are listed as both dependents and targets of
                        // this size node.
                        DependencyNode dependencyNode2 = this.widget.verticalRun.resolvedDimension;
                        targets.add(dependencyNode2);
                        dependencyNode2.dependencies.add(this.resolvedDimension);
                        this.widget.verticalRun.start.dependencies.add(this.resolvedDimension);
                        this.widget.verticalRun.end.dependencies.add(this.resolvedDimension);
                        this.resolvedDimension.delegateToWidgetRun = true;
                        dependencies.add(this.start);
                        dependencies.add(this.end);
                        this.start.targets.add(this.resolvedDimension);
                        this.end.targets.add(this.resolvedDimension);
                    }
                }
            } else {
                ConstraintWidget parent = this.widget.parent;
                if (parent != null) {
                    DependencyNode dependencyNode = parent.verticalRun.resolvedDimension;
                    targets.add(dependencyNode);
                    dependencyNode.dependencies.add(this.resolvedDimension);
                    this.resolvedDimension.delegateToWidgetRun = true;
                    dependencies.add(this.start);
                    dependencies.add(this.end);
                }
            }
        }
        // These anchor links mirror the resolved case above, except that end and start are joined
        // through connectWithFactor, so their distance uses the size node instead of a fixed
        // value.
        ConstraintAnchor[] anchors = this.widget.listAnchors;
        ConstraintAnchor constraintAnchor3 = anchors[0];
        if (constraintAnchor3.target != null) {
            if (anchors[1].target != null) {
                if (this.widget.isInHorizontalChain()) {
                    this.start.margin = this.widget.listAnchors[0].getMargin();
                    this.end.margin = -this.widget.listAnchors[1].getMargin();
                    return;
                }
                DependencyNode targetNode = getTargetNode(this.widget.listAnchors[0]);
                DependencyNode targetNode2 = getTargetNode(this.widget.listAnchors[1]);
                if (targetNode != null) {
                    // With targets on both sides and no chain, no edge goes to start or end; the
                    // run registers itself on both target nodes and runType becomes 4.
                    targetNode.addDependency(this);
                }
                if (targetNode2 != null) {
                    targetNode2.addDependency(this);
                }
                this.runType = 4;
                return;
            }
            DependencyNode targetNode = getTargetNode(constraintAnchor3);
            if (targetNode != null) {
                connect(this.start, targetNode, this.widget.listAnchors[0].getMargin());
                connectWithFactor(this.end, this.start, 1, this.resolvedDimension);
            }
        } else {
            ConstraintAnchor constraintAnchor4 = anchors[1];
            if (constraintAnchor4.target != null) {
                DependencyNode targetNode = getTargetNode(constraintAnchor4);
                if (targetNode != null) {
                    connect(this.end, targetNode, -this.widget.listAnchors[1].getMargin());
                    connectWithFactor(this.start, this.end, -1, this.resolvedDimension);
                }
            } else if (!(this.widget instanceof Guideline)) {
                ConstraintWidget parent = this.widget.parent;
                if (parent != null) {
                    connect(this.start, parent.horizontalRun.start, this.widget.getX());
                    connectWithFactor(this.end, this.start, 1, this.resolvedDimension);
                }
            }
        }
    }

    /**
     * Both anchors must map to non-null nodes through getTargetNode, since their resolved flags
     * are read directly; nothing happens until both are resolved. The space is the gap between the
     * targets minus both margins: targets at 0 and 300 with margins 10 and 20 give startPos 10,
     * endPos 280 and distance 270.
     */
    public final void updateRunCenter(ConstraintAnchor startAnchor, ConstraintAnchor endAnchor, int orientation) {
        DependencyNode startTarget = getTargetNode(startAnchor);
        DependencyNode endTarget = getTargetNode(endAnchor);
        if (startTarget.resolved && endTarget.resolved) {
            int startPos = startAnchor.getMargin() + startTarget.value;
            int endPos = endTarget.value - endAnchor.getMargin();
            int distance = endPos - startPos;
            if (!this.resolvedDimension.resolved && this.dimensionBehaviour == DimensionBehaviour.MATCH_CONSTRAINT) {
                int mode = this.matchConstraintMode;
                // Mode 0 fills the space within the limits; mode 1 takes the clamped wrap size but
                // never more than the space.
                if (mode == 0) {
                    this.resolvedDimension.resolve(clampDimension(distance, orientation));
                } else if (mode == 1) {
                    this.resolvedDimension.resolve(Math.min(clampDimension(this.resolvedDimension.wrapValue, orientation), distance));
                } else if (mode == 2) {
                    // Mode 2 waits for the parent's size in this orientation and rounds size times
                    // percent, so a parent of 400 at 0.25 gives 100.
                    ConstraintWidget parent = this.widget.parent;
                    if (parent != null) {
                        DependencyNode parentDimension = (orientation == 0 ? parent.horizontalRun : parent.verticalRun).resolvedDimension;
                        if (parentDimension.resolved) {
                            float percent = orientation == 0 ? this.widget.matchConstraintPercentWidth : this.widget.matchConstraintPercentHeight;
                            this.resolvedDimension.resolve(clampDimension((int) (parentDimension.value * percent + 0.5F), orientation));
                        }
                    }
                } else if (mode == 3) {
                    // For orientation 0 the result is ratio times the other size, and otherwise
                    // the other size divided by ratio, rounded; for example, ratio 2 with a height
                    // of 50 gives a width of 100.
                    WidgetRun horizontalRun = this.widget.horizontalRun;
                    WidgetRun verticalRun = this.widget.verticalRun;
                    if (horizontalRun.dimensionBehaviour != DimensionBehaviour.MATCH_CONSTRAINT || horizontalRun.matchConstraintMode != 3
                            || verticalRun.dimensionBehaviour != DimensionBehaviour.MATCH_CONSTRAINT || verticalRun.matchConstraintMode != 3) {
                        // Derive this dimension from the other orientation through the ratio.
                        DependencyNode otherDimension = (orientation == 0 ? verticalRun : horizontalRun).resolvedDimension;
                        if (otherDimension.resolved) {
                            float ratio = this.widget.dimensionRatio;
                            float otherValue = otherDimension.value;
                            this.resolvedDimension.resolve(orientation == 1 ? (int) (otherValue / ratio + 0.5F) : (int) (ratio * otherValue + 0.5F));
                        }
                    }
                }
            }
            if (this.resolvedDimension.resolved) {
                int dimension = this.resolvedDimension.value;
                // A size that exactly fills the space places start and end on the margin-adjusted
                // positions, ignoring bias.
                if (dimension == distance) {
                    this.start.resolve(startPos);
                    this.end.resolve(endPos);
                    return;
                }
                float bias = orientation == 0 ? this.widget.horizontalBiasPercent : this.widget.verticalBiasPercent;
                // When both anchors point at the same node, the margins are dropped and the run is
                // centered with bias 0.5.
                if (startTarget == endTarget) {
                    startPos = startTarget.value;
                    endPos = endTarget.value;
                    bias = 0.5F;
                }
                // Start is startPos plus the leftover space times bias, and adding 0.5 before the
                // int cast rounds non-negative results. With startPos 10, endPos 280, size 100 and
                // bias 0.5 this gives 10 + 85 + 0.5 = 95.5, which truncates to 95, so end is 195.
                this.start.resolve((int) ((endPos - startPos - dimension) * bias + (startPos + 0.5F)));
                this.end.resolve(this.start.value + this.resolvedDimension.value);
            }
        }
    }
}
