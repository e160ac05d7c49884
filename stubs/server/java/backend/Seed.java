// Data of the backend replacement: read from stubs/server/seed.json, then held and changed in memory.
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Seed {
    Version latest_version = new Version();
    String gkk;
    Map<String, String> agreements = new LinkedHashMap<>();
    List<Category> categories = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    Map<String, List<Question>> exams = new LinkedHashMap<>();
    List<User> users = new ArrayList<>();

    static Seed load(Path file) throws IOException {
        return new Gson().fromJson(Files.readString(file, StandardCharsets.UTF_8), Seed.class);
    }

    static class Version {
        String version = "1.0";
        int status;
    }

    static class Category {
        String cate_id, cate_name;
    }

    static class Course {
        String course_id, cate_id, course_name, course_title, brief_title, brief, pic_url = "", exam_id;
        int ismain;
        List<Resource> resources = new ArrayList<>();
    }

    static class Resource {
        String id, name, title, resource_brief, video_name;
        int total_time;
    }

    /** options are "key:text"; answer lists the right keys, e.g. "A" or "A,C". */
    static class Question {
        String questionid, questiontype, question, questionimg = "", answer;
        List<String> options = new ArrayList<>();
    }

    static class User {
        String userid, nickname, avatar = "", mobile = "", openid, stu_no;
        String realname = "", idcard = "", sex = "", address = "", telphone = "", zsimg = "";
        List<String> tokens = new ArrayList<>();
        List<CourseState> courses = new ArrayList<>();
        /** In order of the last change: the newest is at the end. */
        List<Record> records = new ArrayList<>();
        List<String> favourites = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<String> reports = new ArrayList<>();
    }

    /** course_isks: 0 learning, 1 may sit the exam, 2 passed, 3 applied, 4 certificate issued. */
    static class CourseState {
        String course_id, certificate_bh, certificate_time;
        int course_isks;
    }

    /** status: 0 not started, 1 finished, 2 started. */
    static class Record {
        String course_id, course_resource_id;
        int watch_time, status;
    }

    static class Message {
        int id, isread;
        String content, add_time;
    }
}
