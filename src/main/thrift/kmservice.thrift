/**
 * The contract between the child's phone and the parents' server. The Java code is generated at
 * build time; the reply side of ChildService.AsyncProcessor is the *Callback classes beside it.
 */
namespace java com.sytevo.kmservice

/** What the phone must do after an error: 1 means the account is no longer valid. */
enum TKmWhatOp {
  NONE = 0,
  ACCOUNT_INVALID = 1
}

exception TKmException {
  1: TKmWhatOp whatOp,
  2: string why
}

struct TKmUser {
  1: i64 userid,
  2: string sign
}

/** Signs every call after login: sign = upper-case MD5 of mac + the user's sign + (timestamp << 3). */
struct TKmLoginSign {
  1: i64 userid,
  2: string mac,
  3: i64 timestamp,
  4: string sign
}

struct TKmAppInfo {
  1: string packagename,
  2: string appname,
  3: i64 usetime
}

struct TKmControlRuleInfo {
  1: i64 ruleid,
  2: i32 ruletype,
  3: string packagename,
  4: string begintime,
  5: string endtime
}

service ChildService {
  TKmUser login(1: string mac, 2: string sign, 3: i64 timestamp, 4: string qrcode, 5: string version, 6: i32 source, 7: string phonename) throws (1: TKmException e),
  list<TKmControlRuleInfo> getAllControlRuleInfo(1: TKmLoginSign sign),
  list<TKmAppInfo> addAppInfo(1: TKmLoginSign sign, 2: TKmAppInfo appinfo) throws (1: TKmException e),
  list<TKmAppInfo> bindApp(1: TKmLoginSign sign, 2: string packagename),
  list<TKmAppInfo> checkExistApp(1: TKmLoginSign sign, 2: list<TKmAppInfo> appinfos) throws (1: TKmException e),
  list<TKmAppInfo> getAllBindApp(1: TKmLoginSign sign),
  bool unInstallApp(1: TKmLoginSign sign, 2: string packagename) throws (1: TKmException e),
  bool updateAppUsage(1: TKmLoginSign sign, 2: list<TKmAppInfo> usages) throws (1: TKmException e),
  bool updateHistoryAppUsage(1: TKmLoginSign sign, 2: list<TKmAppInfo> usages) throws (1: TKmException e),
  void updateLockStatus(1: TKmLoginSign sign, 2: i32 lockstatus) throws (1: TKmException e),
  void uploadSnapshot(1: TKmLoginSign sign, 2: binary snapshot) throws (1: TKmException e),
  i64 updatePosition(1: TKmLoginSign sign, 2: string latlng) throws (1: TKmException e),
  i64 updateWifi(1: TKmLoginSign sign, 2: string wifiname) throws (1: TKmException e)
}
