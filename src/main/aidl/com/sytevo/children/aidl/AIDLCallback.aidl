package com.sytevo.children.aidl;

import com.sytevo.children.aidl.ISyteVoInfo;

// The client fills info with its credentials; inout copies them back to the caller.
interface AIDLCallback {
    void returnResult(inout ISyteVoInfo info);
}
