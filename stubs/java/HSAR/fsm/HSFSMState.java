// Stand-in for the AR SDK's HSFSMState (not served by any registry): the recognition engine's states, reported by
// com.hsar.texture.RecoARFragment through OnFSMStateListener.
package HSAR.fsm;

public enum HSFSMState {
	HSRecoStableTestState, HSRecoLocalRecoPreState, HSRecoCloudRecoState, HSRecoLocalRecoState,
	HSRecoCreateWidgetState, HSRecoTrackingState, HSRecoDestroyWidgetState, HSRecoCodeRecoState,
	HSRecoActionState
}
