package com.sytevo.children.aidl;

parcelable ISyteVoInfo;
