package com.sytevo.children.aidl;

import com.sytevo.children.aidl.AIDLCallback;

// ControlService's interface: the client registers its callback, then hands the pushed rule type.
interface ISyteVo {
    void registerClient(AIDLCallback callback);
    void setISyteVoInfo(int type);
}
