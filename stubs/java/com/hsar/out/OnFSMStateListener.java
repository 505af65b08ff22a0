// Stand-in for the AR SDK's OnFSMStateListener (not served by any registry): told each state the engine enters.
package com.hsar.out;

import HSAR.fsm.HSFSMState;

public interface OnFSMStateListener {
	void getFSMState(HSFSMState state);
}
