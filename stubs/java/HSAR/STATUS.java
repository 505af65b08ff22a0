// Stand-in for the AR SDK's STATUS (not served by any registry): whether a shown widget's target is tracked or has
// disappeared (ARWidget.result.mStatus).
package HSAR;

public enum STATUS {
	TRACKING, DISAPPEAR
}
