// Stand-in for Tencent IM's V2TIMUserFullInfo (com.tencent.imsdk.v2): the operator of a revoke;
// no profile is kept here.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
}
