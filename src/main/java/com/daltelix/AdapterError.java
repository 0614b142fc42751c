/*
 * Collects integer error codes for the adapter layer as public static final constants, grouped by
 * hundreds: 0–8 general, 100–112 authentication, 200–221 user, 300–306 server, 400–407 file,
 * 500–511 message, 600–612 group, 700–706 chatroom, 900–905 user info and older translation,
 * 1000–1002 contacts, then 1100 and above for presence, translation, moderation, reactions,
 * threads and push. No two constants share a value, so each code maps back to exactly one name.
 * Because these are compile-time constants, classes compiled against them inline the numbers, so
 * renumbering one means recompiling its users.
 */
package com.daltelix;

/**
 * Holds constants only; 0 means no error, while PARTIAL_SUCCESS at 7 is still nonzero, so any test
 * of code != 0 routes it away from the success path.
 */
public class AdapterError {
   // region 调用本方法无错误
   public static final int EM_NO_ERROR = 0;
   // endregion

   // region 通用错误
   /**
    * 通用错误
    */
   public static final int GENERAL_ERROR = 1;

   /**
    * 网络未连接, 请检查您的网络
    */
   public static final int NETWORK_ERROR = 2;

   /**
    * 数据库不可用
    */
   public static final int DATABASE_ERROR = 3;

   /**
    * 达到服务授权上限
    */
   public static final int EXCEED_SERVICE_LIMIT = 4;

   /**
    * 业务欠费状态
    */
   public static final int SERVICE_ARREARAGES = 5;

   /**
    * 推送行为上报失败
    */
   public static final int PUSH_REPORT_ACTION_FAILED = 6;

   /**
    * 部分成功
    */
   public static final int PARTIAL_SUCCESS = 7;

   /**
    * app激活数达到授权上限, app number reach limitation
    */
   public static final int APP_ACTIVE_NUMBER_REACH_LIMITATION = 8;
   // endregion

   // region 文件错误
   /**
    * 文件不存在, 请确认文件路径正确
    */
   public static final int FILE_NOT_FOUND = 400;

   /**
    * 文件无效
    */
   public static final int FILE_INVALID = 401;

   /**
    * 上传文件失败
    */
   public static final int FILE_UPLOAD_FAILED = 402;

   /**
    * 下载文件失败
    */
   public static final int FILE_DOWNLOAD_FAILED = 403;

   /**
    * 删除文件失败
    */
   public static final int FILE_DELETE_FAILED = 404;

   /**
    * 文件大小超出限制<br>
    */
   public static final int FILE_TOO_LARGE = 405;

   // endregion

   // region 认证失败错误

   /**
    * 无效app_id
    */
   public static final int INVALID_APP_KEY = 100;

   /**
    * 用户名非法
    */
   public static final int INVALID_USER_NAME = 101;

   /**
    * 密码非法
    */
   public static final int INVALID_PASSWORD = 102;

   /**
    * URL非法
    */
   public static final int INVALID_URL = 103;

   /**
    * 无效的token
    */
   public static final int INVALID_TOKEN = 104;

   /**
    * Length failure for the user name, kept in the authentication block beside INVALID_USER_NAME
    * at 101.
    */
   public static final int USER_NAME_TOO_LONG = 105;

   /**
    * 消息漫游和消息多端同步模式没有打开
    */
   public static final int CHANNEL_SYNC_NOT_OPEN = 106;

   /**
    * Conversation validity is reported from the authentication block at 107, not from the message
    * (500s) or group (600s) blocks.
    */
   public static final int INVALID_CONVERSATION = 107;

   /**
    * token已过期
    */
   public static final int TOKEN_EXPIRED = 108;

   /**
    * token即将过期
    */
   public static final int TOKEN_WILL_EXPIRE = 109;
   /**
    * General bad-argument code at 110; the user block has its own USER_ILLEGAL_ARGUMENT at 205.
    */
   public static final int INVALID_PARAM = 110;
   /**
    * 操作不支持
    */
   public static final int OPERATION_UNSUPPORTED = 111;

   /**
    * 查询参数达到限制
    */
   public static final int QUERY_PARAM_REACHES_LIMIT = 112;

   // endregion

   // region 用户错误
   /**
    * 用户已登录
    */
   public static final int USER_ALREADY_LOGIN = 200;
   /**
    * Counterpart of USER_ALREADY_LOGIN at 200.
    */
   public static final int USER_NOT_LOGIN = 201;

   /**
    * 用户验证失败
    */
   public static final int USER_AUTHENTICATION_FAILED = 202;

   /**
    * 用户已经存在
    */
   public static final int USER_ALREADY_EXIST = 203;
   /**
    * Lookup failure for a user, distinct from USER_AUTHENTICATION_FAILED at 202.
    */
   public static final int USER_NOT_FOUND = 204;
   /**
    * User-block counterpart of the general INVALID_PARAM at 110.
    */
   public static final int USER_ILLEGAL_ARGUMENT = 205;
   /**
    * One of several session-ending codes: 206 here and 216–218 below each name a different cause
    * for losing the login.
    */
   public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
   /**
    * User-level removal, separate from the group and chatroom membership codes in the 600s and
    * 700s.
    */
   public static final int USER_REMOVED = 207;

   /**
    * 注册失败
    */
   public static final int USER_REG_FAILED = 208;

   /**
    * 更新用户信息失败
    */
   public static final int USER_UPDATEINFO_FAILED = 209;

   /**
    * 用户无权限
    */
   public static final int USER_PERMISSION_DENIED = 210;

   /**
    * deviceToken绑定失败
    */
   public static final int USER_BINDDEVICETOKEN_FAILED = 211;

   /**
    * deviceToken解绑失败
    */
   public static final int USER_UNBIND_DEVICETOKEN_FAILED = 212;

   /**
    * 用户已绑定其他设备
    */
   public static final int USER_BIND_ANOTHER_DEVICE = 213;

   /**
    * 用户已经在太多登录设备
    */
   public static final int USER_LOGIN_TOO_MANY_DEVICES = 214;

   /**
    * 用户被禁言
    */
   public static final int USER_MUTED = 215;

   /**
    * Kick reasons continue at 216 and 217; together with 206 they let a caller tell a password
    * change from a login elsewhere by value alone.
    */
   public static final int USER_KICKED_BY_CHANGE_PASSWORD = 216;
   public static final int USER_KICKED_BY_OTHER_DEVICE = 217;
   public static final int USER_ALREADY_LOGIN_ANOTHER = 218;
   /**
    * Kept apart from USER_MUTED at 215 so the two mute causes can be told apart by value.
    */
   public static final int USER_MUTED_BY_ADMIN = 219;
   public static final int USER_DEVICE_CHANGED = 220;
   /**
    * Last code in the user block; the next free user value is 222.
    */
   public static final int USER_NOT_ON_ROSTER = 221;
   // endregion

   // region 用户信息与翻译错误
   /**
    * 用户信息数已达授权上限
    */
   public static final int USERINFO_USERCOUNT_EXCEED = 900;

   /**
    * Size counterpart of USERINFO_USERCOUNT_EXCEED at 900; 902 is left unassigned before the
    * deprecated translation codes.
    */
   public static final int USERINFO_DATALENGTH_EXCEED = 901;
   /**
    * Deprecated along with 904 and 905; the class also defines a separate translation block at
    * 1110–1113.
    */
   @Deprecated
   public static final int TRANSLATE_INVALID_PARAMS = 903;
   @Deprecated
   public static final int TRANSLATE_FAIL = 904;
   @Deprecated
   public static final int TRANSLATE_NOT_INIT = 905;
   // endregion

   // region 服务器错误码
   /**
    * 无法连接服务器
    */
   public static final int SERVER_NOT_REACHABLE = 300;

   /**
    * 连接服务器超时
    */
   public static final int SERVER_TIMEOUT = 301;

   /**
    * 服务器繁忙
    */
   public static final int SERVER_BUSY = 302;
   /**
    * Catch-all for server failures that fit none of 300–302 or 304–306.
    */
   public static final int SERVER_UNKNOWN_ERROR = 303;

   /**
    * 获取服务器域名列表失败
    */
   public static final int SERVER_GET_DNSLIST_FAILED = 304;

   /**
    * 服务受限
    */
   public static final int SERVER_SERVICE_RESTRICTED = 305;
   /**
    * Decryption failure reported from the server block, separate from MESSAGE_ENCRYPTION_ERROR at
    * 503.
    */
   public static final int SERVER_DECRYPTION_FAILED = 306;
   // endregion

   // region 消息错误码
   /**
    * 消息体非法
    */
   public static final int MESSAGE_INVALID = 500;

   /**
    * 发送消息包含非法内容
    */
   public static final int MESSAGE_INCLUDE_ILLEGAL_CONTENT = 501;

   /**
    * 超出单聊流量限制
    */
   public static final int MESSAGE_SEND_TRAFFIC_LIMIT = 502;

   /**
    * 消息加密错误
    */
   public static final int MESSAGE_ENCRYPTION_ERROR = 503;

   /**
    * 消息撤回时间超过限制
    */
   public static final int MESSAGE_RECALL_TIME_LIMIT = 504;

   /**
    * 功能未开通
    */
   public static final int SERVICE_NOT_ENABLED = 505;

   /**
    * 消息已过期
    */
   public static final int MESSAGE_EXPIRED = 506;

   /**
    * 白名单非法
    */
   public static final int MESSAGE_ILLEGAL_WHITELIST = 507;

   /**
    * 被外部逻辑拦截
    */
   public static final int MESSAGE_EXTERNAL_LOGIC_BLOCKED = 508;

   /**
    * 消息发送限流
    */
   public static final int MESSAGE_CURRENT_LIMITING = 509;

   /**
    * 单条消息大小超限
    */
   public static final int MESSAGE_SIZE_LIMIT = 510;

   /**
    * 消息编辑失败
    */
   public static final int MESSAGE_EDIT_FAILED = 511;
   // endregion

   // region 分享文件类错误码
   public static final int FILE_CONTENT_IMPROPER = 406;
   /**
    * 406 and 407 continue the file numbering under a separate region heading, so file codes run
    * 400–407 across two regions.
    */
   public static final int FILE_IS_EXPIRED = 407;
   // endregion

   // region 用户管理类错误码

   /**
    * 添加联系人失败
    */
   public static final int CONTACT_ADD_FAILED = 1000;

   /**
    * 联系人好友数到达上限
    */
   public static final int CONTACT_REACH_LIMIT = 1001;

   /**
    * 对方联系人好友数到达上限
    */
   public static final int CONTACT_REACH_LIMIT_PEER = 1002;
   // endregion

   // region 群组错误码
   public static final int GROUP_INVALID_ID = 600;
   /**
    * Group codes pair with chatroom codes at the same offset for the first entries: 601/701
    * already joined, 602/702 not joined, 603/703 permission denied, 604/704 members full;
    * not-exist breaks the pattern at 606 versus 705.
    */
   public static final int GROUP_ALREADY_JOINED = 601;
   public static final int GROUP_NOT_JOINED = 602;
   public static final int GROUP_PERMISSION_DENIED = 603;
   public static final int GROUP_MEMBERS_FULL = 604;
   /**
    * The shared-file id check lives in the group block rather than the file block at 400–407.
    */
   public static final int GROUP_SHARED_FILE_INVALIDID = 605;
   public static final int GROUP_NOT_EXIST = 606;
   /**
    * 607 and 608 have no chatroom counterparts in the 700s.
    */
   public static final int GROUP_DISABLED = 607;
   public static final int GROUP_NAME_VIOLATION = 608;
   // 群成员自定义属性数达到上限
   public static final int GROUP_MEMBER_ATTRIBUTES_REACH_LIMIT = 609;
   // 群成员自定义属性更新失败
   public static final int GROUP_MEMBER_ATTRIBUTES_UPDATE_FAILED = 610;
   // 群成员自定义属性key数量达到上限
   public static final int GROUP_MEMBER_ATTRIBUTES_KEY_REACH_LIMIT = 611;
   // 群成员自定义属性value达到上限
   public static final int GROUP_MEMBER_ATTRIBUTES_VALUE_REACH_LIMIT = 612;
   // endregion

   // region 聊天室错误码
   public static final int CHATROOM_INVALID_ID = 700;
   /**
    * The chatroom block mirrors the group block's first entries; 706, about the owner leaving,
    * exists only here.
    */
   public static final int CHATROOM_ALREADY_JOINED = 701;
   public static final int CHATROOM_NOT_JOINED = 702;
   public static final int CHATROOM_PERMISSION_DENIED = 703;
   public static final int CHATROOM_MEMBERS_FULL = 704;
   public static final int CHATROOM_NOT_EXIST = 705;
   public static final int CHATROOM_OWNER_NOT_ALLOW_LEAVE = 706;
   // endregion

   // 内容审核错误码
   // 第三方服务器请求失败
   public static final int THIRD_SERVER_FAILED = 1299;

   // 内容审核失败
   public static final int MODERATION_FAILED = 1200;

   // 翻译相关错误码
   public static final int TRANSLATE_SERVICE_NOT_ENABLE = 1111;
   /**
    * Translation codes are declared out of numeric order: 1111, 1112, 1113, then 1110 for bad
    * parameters.
    */
   public static final int TRANSLATE_USAGE_LIMIT = 1112;
   public static final int TRANSLATE_MESSAGE_FAIL = 1113;
   public static final int TRANSLATE_PARAM_INVALID = 1110;

   // presence相关错误码
   public static final int PRESENCE_PARAM_LENGTH_EXCEED = 1100;
   /**
    * The presence block covers 1100–1101 only; 1110 upward belongs to translation.
    */
   public static final int PRESENCE_CANNOT_SUBSCRIBE_YOURSELF = 1101;

   // reaction相关错误码
   public static final int REACTION_REACH_LIMIT = 1300;
   /**
    * Reaction codes run 1300–1302.
    */
   public static final int REACTION_HAS_BEEN_OPERATED = 1301;
   public static final int REACTION_OPERATION_IS_ILLEGAL = 1302;

   // thread相关错误码
   public static final int THREAD_NOT_EXIST = 1400;
   /**
    * The thread block 1400–1402 pairs a not-exist and an already-exist code for the same resource.
    */
   public static final int THREAD_ALREADY_EXIST = 1401;
   public static final int THREAD_CREATE_MESSAGE_ILLEGAL = 1402;

   /**
    * push服务相关错误码
    */
   public static final int PUSH_NOT_SUPPORT = 1500;
   /**
    * Push codes 1500–1502 are separate from PUSH_REPORT_ACTION_FAILED, which sits in the general
    * block at 6.
    */
   public static final int PUSH_BIND_FAILED = 1501;
   public static final int PUSH_UNBIND_FAILED = 1502;
}
