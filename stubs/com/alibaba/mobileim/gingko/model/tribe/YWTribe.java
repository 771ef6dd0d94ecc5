// Stand-in for the IM SDK's YWTribe (a group chat); the app never uses its contents.
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {
}
