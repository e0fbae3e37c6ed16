CREATE TABLE grade(grade_id INTEGER PRIMARY KEY, grade_name TEXT NOT NULL);
CREATE TABLE class(class_id INTEGER PRIMARY KEY, grade_id INTEGER NOT NULL, class_name TEXT NOT NULL);
CREATE TABLE user(user_id INTEGER PRIMARY KEY, role TEXT NOT NULL DEFAULT '0', studentId TEXT NOT NULL UNIQUE, pwd TEXT NOT NULL,
  telephone TEXT NOT NULL UNIQUE, user_name TEXT NOT NULL, sex TEXT NOT NULL DEFAULT '1', class_id INTEGER NOT NULL DEFAULT 0,
  avatar TEXT NOT NULL DEFAULT '/static/avatar.png', rong_token TEXT NOT NULL UNIQUE, tel_type TEXT NOT NULL DEFAULT '',
  im_delivered INTEGER NOT NULL DEFAULT 0);
CREATE TABLE sms_code(telephone TEXT PRIMARY KEY, code TEXT NOT NULL, expires INTEGER NOT NULL);
CREATE TABLE choiceclass(choiceclass_id INTEGER PRIMARY KEY, choiceclass_name TEXT NOT NULL, teacher_id INTEGER NOT NULL,
  begintime INTEGER NOT NULL, endtime INTEGER NOT NULL);
CREATE TABLE enroll(choiceclass_id INTEGER NOT NULL, user_id INTEGER NOT NULL, PRIMARY KEY(choiceclass_id, user_id));
-- kind: 1 chapter, 2 题型 (examtype), 3 difficulty, 4 类别 (type), 5 profession
CREATE TABLE category(category_id INTEGER PRIMARY KEY, kind INTEGER NOT NULL, name TEXT NOT NULL, image TEXT NOT NULL DEFAULT '/static/cover.png');
-- exam_type: 1 single, 2 multiple, 3 true/false; video_type: 0 none, 1 image, 2 video, 3 audio
CREATE TABLE exam(exam_id INTEGER PRIMARY KEY, choiceclass_id INTEGER NOT NULL, exam_text TEXT NOT NULL, exam_type TEXT NOT NULL,
  video_type TEXT NOT NULL DEFAULT '0', exam_video TEXT NOT NULL DEFAULT '', answer_text TEXT NOT NULL DEFAULT '',
  chapter_id INTEGER NOT NULL, examtype_id INTEGER NOT NULL, difficult_id INTEGER NOT NULL, type_id INTEGER NOT NULL, profession_id INTEGER NOT NULL);
CREATE TABLE exam_option(exam_id INTEGER NOT NULL, pos INTEGER NOT NULL, text TEXT NOT NULL, is_answer INTEGER NOT NULL DEFAULT 0,
  PRIMARY KEY(exam_id, pos));
CREATE TABLE book(book_id INTEGER PRIMARY KEY, book_name TEXT NOT NULL, book_image TEXT NOT NULL, book_text TEXT NOT NULL);
CREATE TABLE book_exam(book_id INTEGER NOT NULL, exam_id INTEGER NOT NULL, pos INTEGER NOT NULL, PRIMARY KEY(book_id, exam_id));
CREATE TABLE timebook(timebook_id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, choiceclass_id INTEGER NOT NULL, teacher_id INTEGER NOT NULL,
  begintime INTEGER NOT NULL, endtime INTEGER NOT NULL, createtime INTEGER NOT NULL);
CREATE TABLE timetest(timetest_id INTEGER PRIMARY KEY, choiceclass_id INTEGER NOT NULL, teacher_id INTEGER NOT NULL, timetest_name TEXT NOT NULL,
  time INTEGER NOT NULL, begintime INTEGER NOT NULL, endtime INTEGER NOT NULL, chapter_id TEXT NOT NULL DEFAULT '0',
  profession_id TEXT NOT NULL DEFAULT '0', difficult_id TEXT NOT NULL DEFAULT '0', type_id TEXT NOT NULL DEFAULT '0');
CREATE TABLE timetest_exam(timetest_id INTEGER NOT NULL, exam_id INTEGER NOT NULL, pos INTEGER NOT NULL, PRIMARY KEY(timetest_id, exam_id));
-- kind: book (ref_id = book_id), timetest (ref_id = timetest_id), practice (ref_id = type_id "<kind>_<category_id>", page)
CREATE TABLE attempt(attempt_id INTEGER PRIMARY KEY, user_id INTEGER NOT NULL, kind TEXT NOT NULL, ref_id TEXT NOT NULL,
  page INTEGER NOT NULL DEFAULT 0, choiceclass_id INTEGER NOT NULL, testing_grade INTEGER NOT NULL, sum INTEGER NOT NULL, createtime INTEGER NOT NULL);
CREATE TABLE attempt_answer(attempt_id INTEGER NOT NULL, exam_id INTEGER NOT NULL, answer TEXT NOT NULL, is_right TEXT NOT NULL,
  PRIMARY KEY(attempt_id, exam_id));
CREATE TABLE book_collect(user_id INTEGER NOT NULL, book_id INTEGER NOT NULL, choiceclass_id INTEGER NOT NULL, PRIMARY KEY(user_id, book_id, choiceclass_id));
CREATE TABLE practice_collect(user_id INTEGER NOT NULL, type_id TEXT NOT NULL, page INTEGER NOT NULL, choiceclass_id INTEGER NOT NULL,
  PRIMARY KEY(user_id, type_id, page, choiceclass_id));
CREATE TABLE forum(forum_id INTEGER PRIMARY KEY, choiceclass_id INTEGER NOT NULL, user_id INTEGER NOT NULL, forum_title TEXT NOT NULL,
  forum_content TEXT NOT NULL, image TEXT NOT NULL DEFAULT '', createtime INTEGER NOT NULL);
CREATE TABLE forum_reply(reply_id INTEGER PRIMARY KEY, forum_id INTEGER NOT NULL, user_id INTEGER NOT NULL, forum_content TEXT NOT NULL, createtime INTEGER NOT NULL);
CREATE TABLE forum_point(forum_id INTEGER NOT NULL, user_id INTEGER NOT NULL, PRIMARY KEY(forum_id, user_id));
-- to_user_id 0 = every user
CREATE TABLE message(message_id INTEGER PRIMARY KEY, message_title TEXT NOT NULL, message_content TEXT NOT NULL, to_user_id INTEGER NOT NULL DEFAULT 0,
  createtime INTEGER NOT NULL, updatetime INTEGER NOT NULL);
-- type: 1 message_id, 2 signing_id (session for teachers, record for students), 3 chat_id
CREATE TABLE message_hidden(user_id INTEGER NOT NULL, type TEXT NOT NULL, id INTEGER NOT NULL, PRIMARY KEY(user_id, type, id));
CREATE TABLE sign_session(signing_id INTEGER PRIMARY KEY, choiceclass_id INTEGER NOT NULL, teacher_id INTEGER NOT NULL, lat TEXT NOT NULL, lng TEXT NOT NULL,
  metre INTEGER NOT NULL DEFAULT 100, createtime INTEGER NOT NULL, endtime INTEGER NOT NULL);
-- is_success: 0 not yet, 1 signed, 2 failed (stored 0 reads as 2 once the session has ended)
CREATE TABLE sign_record(record_id INTEGER PRIMARY KEY, signing_id INTEGER NOT NULL, user_id INTEGER NOT NULL, is_success TEXT NOT NULL DEFAULT '0',
  grades INTEGER NOT NULL DEFAULT 0);
CREATE TABLE chat(chat_id INTEGER PRIMARY KEY, choiceclass_id INTEGER NOT NULL, teacher_id INTEGER NOT NULL, chat_name TEXT NOT NULL,
  begintime INTEGER NOT NULL, endtime INTEGER NOT NULL, createtime INTEGER NOT NULL, is_post INTEGER NOT NULL DEFAULT 0,
  last_message TEXT NOT NULL DEFAULT '');
-- members: the students and the teacher
CREATE TABLE chat_member(chat_id INTEGER NOT NULL, user_id INTEGER NOT NULL, msg_count INTEGER NOT NULL DEFAULT 0,
  grades TEXT NOT NULL DEFAULT '', PRIMARY KEY(chat_id, user_id));
-- day 1..7 (Monday first), period 1..12
CREATE TABLE syllabus(choiceclass_id INTEGER NOT NULL, day INTEGER NOT NULL, period INTEGER NOT NULL, room TEXT NOT NULL,
  week_from INTEGER NOT NULL, week_to INTEGER NOT NULL);
CREATE TABLE term(start_date TEXT NOT NULL);
-- chat service store; conversation_type GROUP (target_id = chat_id) or PRIVATE (target_id = recipient user_id)
CREATE TABLE im_message(message_id INTEGER PRIMARY KEY, conversation_type TEXT NOT NULL, target_id TEXT NOT NULL, sender_user_id TEXT NOT NULL,
  sender_name TEXT NOT NULL, object_name TEXT NOT NULL, content TEXT NOT NULL, sent_time INTEGER NOT NULL);
