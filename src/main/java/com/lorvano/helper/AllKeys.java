/*
 * Holds the fixed strings the app shares: web service base addresses, a network error message, a
 * client id, a theme colour, and the field names used to read service responses into string maps.
 * The adapters look rows up by these names. For example, LazyAdapter chooses between KEY_TITLE,
 * KEY_GUJARATIMENU and KEY_HINDIMENU, and TopperAchiverAdapter reads TAG_TOPPERNAME,
 * TAG_TOPPERDESC and TAG_TOPPERPHOTO. Several constants hold the same text, such as "ID", "Type",
 * "Date" and "Status", so they find the same entry in any map where they are used.
 */
package com.lorvano.helper;

/**
 * Holds only static constants, so nothing needs an instance. LazyAdapterVideo reaches them through
 * an unassigned field, which still works because static access ignores the reference.
 */
public class AllKeys {

    /**
     * Ends with a slash, so a method name appended to it forms a full path under the service.
     */
    public final static String WEBSITE = "http://service.example/serviceP.asmx/";
    public final static String PROFILE_WEBSITE = "http://profile.example/UpdateProfileService.asmx/";
    /**
     * The same host as WEBSITE, without the service path.
     */
    public final static String WEBSITE2 = "http://service.example/";
    public final static String INTERNET_ERROR_MSG = "No able to connect to appname,Please check your network connection and try again";
    /**
     * Menu module fields. KEY_ID shares the text "ID" with TAG_ID, TAG_TOPPERID, TAG_HOMEWORK_ID
     * and TAG_DOWNLOADS_ID.
     */
    public final static String KEY_ID = "ID";
    public final static String KEY_TITLE = "ModuleName";
    public final static String KEY_GUJARATIMENU = "GModuleName";
    public final static String KEY_HINDIMENU = "HModuleName";
    public final static String KEY_TYPE = "Type";
    public final static String KEY_MOBILETYPE = "MobileType";
    /**
     * LazyAdapter only logs this icon path; its thumbnails come from a separate Base64 field
     * instead.
     */
    public final static String KEY_THUMB_URL = "IconPath";
    public final static String KEY_SCREENTYPE = "ScreenType";
    public final static String KEY_ANDROIDFILE = "AndroidFile";
    public final static String KEY_WEBFILE = "WebFile";

    public static final String TAG_STATUS = "Status" ;
    public static final String TAG_ID = "ID" ;
    public static final String TAG_STUDENTID = "StudID" ;
    /**
     * Equal to KEY_TYPE and TAG_LEAVE_TYPE, so login and leave records share one key name.
     */
    public static final String TAG_LOGIN_TYPE = "Type" ;
    public static final String TAG_LOGIN_STUDENTNAME = "Studentname" ;
    public static final String TAG_CLASSID = "ClassID";
    public static final String TAG_FACULTYID = "FacultyID";
    public static final String TAG_DEPTID = "DeptId";
    public static final String TAG_REMARK_ID = "StudRemID";
    public static final String TAG_REMARK_DATE = "Date";
    public static final String TAG_REMARK_REMARK = "Remark";
    public static final String TAG_REMARK_STUDID = "StudID";
    public static final String TAG_REMARK_FACULTYID = "FacultyID";
    public static final String TAG_REMARK_CLASSID = "ClassID";

    public static final String TAG_BUS_NAME = "BusName" ;
    public static final String TAG_BUS_CODE = "BusCode" ;
    public static final String TAG_BUS_VEHICLE_NO = "VehicleNo" ;
    public static final String TAG_BUS_EXPAIRY_DATE= "ExpDt" ;
    public static final String TAG_BUS_INSURANCE_DATE = "InsDt" ;
    public static final String TAG_BUS_CAPACITY = "Capacity" ;
    public static final String TAG_BUS_DRIVERNAME = "DriverName" ;
    public static final String TAG_BUS_MOBILENO = "MobileNo" ;
    public static final String TAG_BUS_INCHARGE = "BusIncharge" ;
    public static final String TAG_BUS_INCHARGE_MOBILE = "InchargeMobile" ;


    public static final String TAG_LEAVE_TYPE = "Type" ;
    public static final String TAG_LEAVE_FROMDATE = "FromDt" ;
    public static final String TAG_LEAVE_TODATE = "ToDt" ;
    public static final String TAG_LEAVE_DESCR = "Description";
    public static final String TAG_LEAVE_STATUS = "Status";
    /**
     * TAG_NOTICEBOARD_DATE, TAG_REMARK_DATE, TAG_DATE and TAG_HOMEWORK_DATE all read the same
     * "Date" field, while TAG_ATTENDANCE_DATE is a separate "AttendanceDate".
     */
    public static final String TAG_NOTICEBOARD_DATE = "Date";
    public static final String TAG_NOTICEBOARD_ISSHOWN = "IsShown";
    public static final String TAG_NOTICEBOARD_ID ="Id";
    public static final String TAG_NOTICEBOARD_SHORT_DESCR = "ShortDescription";
    public static final String TAG_NOTICEBOARD_LONG_dESCR = "LongDescription";

    // student info

    public static final String TAG_STUDENT_ID = "studid" ;
    /**
     * Student info keys are lower case and lookups are case sensitive. So "studentname" will not
     * match the "Studentname" of TAG_LOGIN_STUDENTNAME, nor will "studid" match the "StudID" of
     * TAG_STUDENTID.
     */
    public static final String TAG_STUDENT_NAME = "studentname" ;
    public static final String TAG_STUDENT_STANDARD = "standard" ;
    public static final String TAG_STUDENT_ACADEMICYEAR = "AcademicYear" ;
    public static final String TAG_STUDENTN_FACULTY = "Faculty" ;
    public static final String TAG_STUDENT_DOB = "dob" ;
    public static final String TAG_STUDENTN_GENDER = "gender" ;

    public static final String TAG_STUDENT_FATHERMOBILE = "fathermobile" ;
    public static final String TAG_STUDENT_MOTHERMOBILE = "mothermobile" ;
    public static final String TAG_STUDENT_STUDENTMOBILE = "studentmobile" ;
    public static final String TAG_STUDENT_ADDRESS = "address" ;

    public static final String TAG_TOPPERNAME = "Name" ;
    public static final String TAG_TOPPERDESC = "Desc" ;
    /**
     * Passed by TopperAchiverAdapter to ImageLoader as the photo source. TAG_STUDENT_PHOTO uses
     * the same "Photo" text.
     */
    public static final String TAG_TOPPERPHOTO = "Photo" ;
    public static final String TAG_TOPPERID = "ID" ;

    public static final String TAG_DATE = "Date" ;
    public static final String TAG_ATTENDANCE_FLAG = "Flag";
    public static final String TAG_VIDEOID = "VideoId" ;
    public static final String TAG_VIDEONAME = "VideoName" ;
    public static final String TAG_VIDEOURL = "VideoUrl" ;
    /**
     * LazyAdapterVideo hands the value stored under "ThumbCode" to ImageLoader as the image to
     * show.
     */
    public static final String TAG_THUMBNAIL = "ThumbCode" ;
    public static final String TAG_FACULTYNAME = "FacultyName";


    public static final String TAG_CLIENT_WEBSITE = "Website" ;
    public static final String TAG_ACTIVATIONSTATUS = "ActivationStatus" ;
    public static final String TAG_VERIFICATION_STATUS = "VerificationStatus" ;

    public static final String TAG_DEPTNAME = "DeptName" ;

    public static final String TAG_HOMEWORK = "Homework";
    public static final String TAG_HOMEWORK_DATE = "Date";
    public static final String TAG_HOMEWORK_FACULTY = "Faculty";
    public static final String TAG_HOMEWORK_SUBJECT = "Subject";
    public static final String TAG_HOMEWORK_TYPE = "HomeworkType";
    public static final String TAG_HOMEWORK_IMAGE = "Imagename";
    public static final String TAG_HOMEWORK_ID = "ID";
    /**
     * TAG_HOMEWORK_EXTENTION and TAG_DOWNLOADS_EXTENTION both read the "Ext" field.
     */
    public static final String TAG_HOMEWORK_EXTENTION = "Ext";

    public static final String TAG_DOWNLOADS_CLASSID ="ClassId";
    public static final String TAG_DOWNLOADS_TITLE="Title";
    public static final String TAG_DOWNLOADS_FILEURL="FileName";
    public static final String TAG_DOWNLOADS_EXTENTION="Ext";
    public static final String TAG_DOWNLOADS_ID="ID";

    public static final String TAG_TIMETABLE_DEPTID="DeptId";
    public static final String TAG_TIMETABLE_FACULTy="Faculty";
    /**
     * Spelled "FacultyId", unlike the "FacultyID" of TAG_FACULTYID; the case must match the
     * response exactly.
     */
    public static final String TAG_TIMETABLE_FACULTYID="FacultyId";
    public static final String TAG_TIMETABLE_SUBJECT="Subject";
    public static final String TAG_TIMETABLE_DAY="Day";
    public static final String TAG_TIMETABLE_TIME="Time";

    public static final String TAG_MOBILEVIDEOSARRAY="Video";
    public static final String TAG_STUDENT_PHOTO="Photo";

    public static final String CLIENT_ID ="52";

    /**
     * A colour in #RRGGBB form, the format that android.graphics.Color.parseColor accepts.
     */
    public final static String THEME_COLOR = "#3F51B5";

    public static final String TAG_ATTENDANCE_DATE = "AttendanceDate";

    public static final String TAG_QUESTION_ID = "QuesID";
    public static final String TAG_QUESTION = "Question";
    public static final String TAG_ANSWER_STATUS= "AnsStatus";
    public static final String TAG_ACHIEVEMENT_ID = "AchieveID";

    /**
     * Same text as TAG_LEAVE_DESCR, so both read one "Description" field.
     */
    public static final String TAG_DESCRIPTION= "Description";
    public static final String TAG_DATETIME= "DateTime";

    public static final String ARRAY_ALLQUESTION ="StudentQuestion";

    public static final String TAG_BRANCHID="BranchId";

    public static final String ARRAY_GETJSONFORSTUDENTPHOTO="EmpPhoto";
    public static final String TAG_EMPLOYEE_ID="EmployeeId";

}
