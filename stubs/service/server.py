#!/usr/bin/env python3
"""Stand-in for the school's web service, which can't be reached from here.

Answers each method the app calls (GET http://<host>/serviceP.asmx/<Method>?...) with the rows of
the method's data file in data/ that match the request: a parameter such as classid or empid
keeps only the rows whose matching field holds the same value; a row without that field is not
filtered by it, nor is any row by a branch of "0" (a guest's). Fields starting with "_" are only
matched, never sent. The write methods append what they are sent, as one JSON line, to the log
file named on the command line, and answer it back. Any other path is a file under files/ (menu
icons, photos, downloads).

The app reaches it through the JVM's proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
Usage: server.py PORT WRITES_LOG
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))

DATA = {
    "GetPagesForApp": "pages", "GetJSONForContactUsData": "contact", "GetAttendanceData": "attendance",
    "GetJSONForDownloadsByClass": "downloads", "GetNoticeBoardsDataForClass": "noticeboard",
    "GetStudRemarkDetailByStudData": "remarks", "GetParentingLinks": "links", "GetStudentBusDetail": "buses",
    "GetTimeTableData": "timetable", "GetSubjectsData": "subjects", "GetTestMasterData": "tests",
    "GetTestDetailsData": "results", "GetJSONForLeaveDetailsByStudents": "leaves",
    "GetGyanCapsuleData": "capsules", "GetTestSolutionsData": "solutions", "GetToppersData": "toppers",
    "GetLoginDetails": "students", "VerifyMobile": "students", "GetVideosData": "videos",
    "GetHomeworkData": "homework", "GetHolidayData": "holidays",
}
WRITES = {"InsertAppAccessTime", "UpdateRegIdForNotifications", "InsertFeedback"}

# request parameter (lower case) -> the row fields it is matched against
FILTERS = {
    "clientid": ["ClientId"], "pagetype": ["Type"], "mobiletype": ["MobileType"],
    "classid": ["ClassId", "DeptId"], "deptid": ["DeptId", "ClassId"],
    "empid": ["StudID", "StudId"], "studid": ["StudID", "StudId"],
    "branch": ["BranchId"], "branchid": ["BranchId"],
    "mobile": ["MobileNo"], "password": ["_password"], "code": ["_code"],
}


def matches(row, params):
    for name, value in params.items():
        if name.lower() in ("branch", "branchid") and value == "0":
            continue  # a guest belongs to no branch, so it gets every branch's rows
        for field in FILTERS.get(name.lower(), []):
            if field in row:
                if str(row[field]) != value:
                    return False
                break
    return True


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        params = dict(parse_qsl(url.query, keep_blank_values=True))
        if ".asmx/" in url.path:
            self.method(url.path.rsplit("/", 1)[1], params)
        else:
            self.file(unquote(url.path))

    def method(self, name, params):
        if name in WRITES:
            with open(self.server.writes, "a") as log:
                log.write(json.dumps({"method": name, **params}) + "\n")
            rows = [params]
        elif name in DATA:
            with open(os.path.join(HERE, "data", DATA[name] + ".json")) as f:
                rows = [{k: v for k, v in row.items() if not k.startswith("_")}
                        for row in json.load(f) if matches(row, params)]
        else:
            return self.send_error(404, "no such method")
        self.reply(json.dumps(rows).encode(), "application/json; charset=utf-8")

    def file(self, path):
        root = os.path.join(HERE, "files")
        full = os.path.normpath(os.path.join(root, path.lstrip("/")))
        if not full.startswith(root + os.sep) or not os.path.isfile(full):
            return self.send_error(404, "no such file")
        with open(full, "rb") as f:
            self.reply(f.read(), "application/octet-stream")

    def reply(self, body, kind):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    server.writes = sys.argv[2]
    os.makedirs(os.path.dirname(os.path.abspath(server.writes)), exist_ok=True)
    server.serve_forever()
