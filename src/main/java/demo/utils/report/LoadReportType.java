/*
 * Names and step numbers for load-progress reports: each string key pairs with a _value field,
 * numbered 1 to 5 in launch order, and both are passed together to ProgressUploadUtils.upload.
 */
package demo.utils.report;

public class LoadReportType {
    //应用启动
    public static String oncreate="oncreate";
    public static int oncreate_value=1;
    //同意隐私
    public static String onAgreePriCallback="onAgreePriCallback";
    public static int onAgreePriCallback_value=2;
    //应用配置
    public static String onConfigLoad="onConfigLoad";
    public static int onConfigLoad_value=3;
    //开始加载资源
    public static String PAGE_START_LOAD="Page_Start_Load";
    public static int PAGE_START_LOAD_VALUE=4;
    //加载资源
    public static String onPgeLoad="onPgeLoad";
    public static int onPgeLoad_value=5;




}
