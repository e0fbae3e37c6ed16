INSERT INTO grade VALUES (1, '计算机学院');
INSERT INTO class VALUES (1, 1, '计科1801班'), (2, 1, '计科1802班');
INSERT INTO user(user_id, role, studentId, pwd, telephone, user_name, sex, class_id, rong_token) VALUES
  (1, '1', 'T1001', '123456', '13800000001', '王老师', '1', 0, 'token_T1001'),
  (2, '0', 'S1001', '123456', '13800000002', '张三', '1', 1, 'token_S1001'),
  (3, '0', 'S1002', '123456', '13800000003', '李四', '0', 2, 'token_S1002');
INSERT INTO choiceclass VALUES
  (1, '软件工程导论', 1, unixepoch('now', '-40 days'), unixepoch('now', '+80 days')),
  (2, '数据结构', 1, unixepoch('now', '-40 days'), unixepoch('now', '+80 days'));
INSERT INTO enroll VALUES (1, 2), (1, 3), (2, 2);
INSERT INTO category(category_id, kind, name) VALUES
  (1, 1, '第一章 软件过程'), (2, 1, '第二章 软件测试'),
  (3, 2, '单选题'), (4, 2, '多选题'), (5, 2, '判断题'),
  (6, 3, '简单'), (7, 3, '困难'),
  (8, 4, '概念题'), (9, 4, '应用题'),
  (10, 5, '计算机科学'), (11, 5, '软件工程');
INSERT INTO exam VALUES
  (1, 1, '软件生命周期的第一个阶段是？', '1', '1', '/static/question.png', '先弄清要做什么，再做设计与编码。', 1, 3, 6, 8, 10),
  (2, 1, '以下哪些属于软件测试方法？', '2', '2', '/static/video.mp4', '黑盒、白盒与灰盒都是测试方法。', 2, 4, 7, 9, 11),
  (3, 1, '单元测试通常由开发人员完成。', '3', '3', '/static/audio.mp3', '单元测试由编写代码的人完成。', 2, 5, 6, 8, 11),
  (4, 1, 'UML 中表示类之间继承关系的是？', '1', '0', '', '继承在 UML 中称为泛化。', 1, 3, 7, 9, 10),
  (5, 1, '敏捷开发的特点有？', '2', '0', '', '敏捷强调迭代和持续交付。', 1, 4, 6, 9, 11),
  (6, 1, '瀑布模型允许各阶段之间随意回溯。', '3', '0', '', '瀑布模型按顺序推进。', 1, 5, 7, 8, 10),
  (7, 2, '栈的特点是？', '1', '0', '', '栈是后进先出的线性表。', 1, 3, 6, 8, 10),
  (8, 2, '队列是先进先出的线性表。', '3', '0', '', '队列先进先出。', 1, 5, 6, 8, 10);
INSERT INTO exam_option VALUES
  (1, 0, '需求分析', 1), (1, 1, '编码', 0), (1, 2, '测试', 0), (1, 3, '维护', 0),
  (2, 0, '黑盒测试', 1), (2, 1, '白盒测试', 1), (2, 2, '瀑布模型', 0), (2, 3, '灰盒测试', 1),
  (3, 0, '正确', 1), (3, 1, '错误', 0),
  (4, 0, '泛化', 1), (4, 1, '关联', 0), (4, 2, '依赖', 0), (4, 3, '聚合', 0),
  (5, 0, '迭代开发', 1), (5, 1, '重文档', 0), (5, 2, '持续交付', 1),
  (6, 0, '正确', 0), (6, 1, '错误', 1),
  (7, 0, '先进先出', 0), (7, 1, '后进先出', 1),
  (8, 0, '正确', 1), (8, 1, '错误', 0);
INSERT INTO book VALUES
  (1, '软件工程读本', '/static/cover.png', '/static/book.pdf'),
  (2, '软件测试读本', '/static/cover.png', '/static/book.pdf');
INSERT INTO book_exam VALUES (1, 1, 1), (1, 2, 2), (1, 3, 3), (2, 4, 1), (2, 5, 2), (2, 6, 3);
INSERT INTO timebook VALUES
  (1, 1, 1, 1, unixepoch('now', '-1 day'), unixepoch('now', '+7 days'), unixepoch('now', '-1 day')),
  (2, 2, 2, 1, unixepoch('now', '-1 day'), unixepoch('now', '+7 days'), unixepoch('now', '-1 day'));
INSERT INTO timetest(timetest_id, choiceclass_id, teacher_id, timetest_name, time, begintime, endtime) VALUES
  (1, 1, 1, '第一次随堂测试', 30, unixepoch('now', '-10 minutes'), unixepoch('now', '+1 day')),
  (2, 2, 1, '数据结构小测', 20, unixepoch('now', '-2 days'), unixepoch('now', '-2 days', '+20 minutes'));
INSERT INTO timetest_exam VALUES (1, 1, 1), (1, 3, 2), (1, 4, 3), (2, 7, 1), (2, 8, 2);
INSERT INTO attempt VALUES (1, 3, 'book', '1', 0, 1, 2, 3, unixepoch('now', '-12 hours'));
INSERT INTO attempt_answer VALUES (1, 1, 'A', '1'), (1, 2, 'A,B', '0'), (1, 3, 'A', '1');
INSERT INTO forum VALUES (1, 1, 2, '期中复习怎么准备？', '大家觉得哪几章是重点？', '/static/question.png', unixepoch('now', '-2 days'));
INSERT INTO forum_reply VALUES (1, 1, 1, '第一章和第二章都要看，重点是测试方法。', unixepoch('now', '-1 day'));
INSERT INTO forum_point VALUES (1, 3);
INSERT INTO message VALUES (1, '系统通知', '欢迎使用课堂助手，请及时完成阅读和测试任务。', 0, unixepoch('now', '-3 days'), unixepoch('now', '-3 days'));
INSERT INTO sign_session VALUES (1, 1, 1, '30.5130', '114.4130', 100, unixepoch('now', '-1 day'), unixepoch('now', '-1 day', '+10 minutes'));
INSERT INTO sign_record VALUES (101, 1, 2, '1', 1), (102, 1, 3, '0', 0);
INSERT INTO chat VALUES
  (1, 1, 1, '第一次小组讨论', unixepoch('now', '-2 days'), unixepoch('now', '-2 days', '+1 hour'), unixepoch('now', '-2 days'), 0, '我同意'),
  (2, 1, 1, '课程答疑群', unixepoch('now', '-1 hour'), unixepoch('now', '+1 day'), unixepoch('now', '-1 hour'), 0, '有问题随时提');
INSERT INTO chat_member VALUES
  (1, 1, 0, ''), (1, 2, 2, ''), (1, 3, 1, ''),
  (2, 1, 1, ''), (2, 2, 0, ''), (2, 3, 0, '');
INSERT INTO im_message VALUES
  (1, 'GROUP', '1', '2', '张三', 'RC:TxtMsg', '我觉得应该先写测试', unixepoch('now', '-2 days', '+5 minutes') * 1000),
  (2, 'GROUP', '1', '2', '张三', 'RC:TxtMsg', '测试先行', unixepoch('now', '-2 days', '+6 minutes') * 1000),
  (3, 'GROUP', '1', '3', '李四', 'RC:TxtMsg', '我同意', unixepoch('now', '-2 days', '+7 minutes') * 1000),
  (4, 'GROUP', '2', '1', '王老师', 'RC:TxtMsg', '有问题随时提', unixepoch('now', '-1 hour') * 1000);
INSERT INTO syllabus VALUES
  (1, 1, 1, 'A101', 1, 16), (1, 1, 2, 'A101', 1, 16), (1, 3, 3, 'A101', 1, 16), (1, 3, 4, 'A101', 1, 16),
  (2, 2, 5, 'B202', 1, 16), (2, 2, 6, 'B202', 1, 16), (2, 5, 9, 'B202', 1, 8), (2, 5, 10, 'B202', 1, 8);
INSERT INTO term VALUES (date('now', 'localtime', '-6 days', 'weekday 1', '-35 days'));
-- the seeded chat messages were delivered before the seed was taken
UPDATE user SET im_delivered=(SELECT MAX(message_id) FROM im_message);
