#!/usr/bin/env python3
"""Stand-in backend for the app: the form API (*/index.php?s=/Home/API/<name>), media files (GET /<prefix>/static|upload/...),
the chat service (POST /rong/<op>) and POST /__reset. Python standard library only."""
import email.parser, email.policy, json, math, mimetypes, os, random, secrets, shutil, signal, sqlite3, threading, time, traceback
from datetime import date
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(os.environ.get('STUB_PORT') or 18080)
DB = os.path.abspath(os.environ.get('STUB_DB') or os.path.join(HERE, 'run', 'app.db'))
MEDIA = {'static': os.path.join(HERE, 'media'), 'upload': os.path.join(os.path.dirname(DB), 'upload')}
PAGE = 2  # questions per practice set
SIGN_GRADE = 1  # points for one roll call signed
SIGNAL = 'huazhongkejidaxueappceshishiyong123456789'  # + '1' reading, '2' timed test, '3' new message
KIND_COL = {1: 'chapter_id', 2: 'examtype_id', 3: 'difficult_id', 4: 'type_id', 5: 'profession_id'}
LOCK = threading.RLock()
API = {}


class Refuse(Exception):
    pass


def api(f):
    API[f.__name__] = f
    return f


# ---------------------------------------------------------------- helpers
def init_db():
    os.makedirs(os.path.dirname(DB), exist_ok=True)
    if os.path.exists(DB):
        os.remove(DB)
    shutil.rmtree(MEDIA['upload'], ignore_errors=True)
    db = sqlite3.connect(DB)
    for f in ('schema.sql', 'seed.sql'):
        with open(os.path.join(HERE, f), encoding='utf-8') as fh:
            db.executescript(fh.read())
    db.commit()
    db.close()


def with_db(fn):
    with LOCK:
        db = sqlite3.connect(DB)
        db.row_factory = sqlite3.Row
        try:
            out = fn(db)
            db.commit()
            return out
        except BaseException:
            db.rollback()
            raise
        finally:
            db.close()


def q(db, sql, *a):
    return db.execute(sql, a).fetchall()


def q1(db, sql, *a):
    return db.execute(sql, a).fetchone()


def val(db, sql, *a):
    r = db.execute(sql, a).fetchone()
    return r[0] if r and r[0] is not None else 0


def num(s, default=0):
    try:
        return int(str(s).strip())
    except (TypeError, ValueError):
        return default


def now():
    return int(time.time())


def fmt(t, f='%Y-%m-%d %H:%M'):
    return time.strftime(f, time.localtime(t)) if t else ''


def letter(pos):
    return chr(65 + pos) if pos < 8 else ''


def need(cond, why):
    if not cond:
        raise Refuse(why)


def user(db, uid):
    u = q1(db, 'SELECT * FROM user WHERE user_id=?', num(uid))
    need(u, '用户不存在')
    return u


def course(db, cid, teacher=None):
    c = q1(db, 'SELECT * FROM choiceclass WHERE choiceclass_id=?', num(cid))
    need(c, '课程不存在')
    need(teacher is None or c['teacher_id'] == num(teacher), '您不是该课程的教师')
    return c


def cname(db, cid):
    r = q1(db, 'SELECT choiceclass_name FROM choiceclass WHERE choiceclass_id=?', num(cid))
    return r[0] if r else ''


def students(db, cid):
    return q(db, "SELECT u.* FROM enroll e JOIN user u USING(user_id) WHERE e.choiceclass_id=? AND u.role='0' ORDER BY u.user_id", num(cid))


MY_COURSES = 'SELECT choiceclass_id FROM choiceclass WHERE teacher_id=? UNION SELECT choiceclass_id FROM enroll WHERE user_id=?'


def my_courses(db, uid):
    return q(db, 'SELECT * FROM choiceclass WHERE choiceclass_id IN (%s) ORDER BY choiceclass_id' % MY_COURSES, num(uid), num(uid))


def json_param(s, why):
    try:
        v = json.loads(s)
    except (TypeError, ValueError):
        raise Refuse(why)
    need(isinstance(v, list), why)
    return v


def save_upload(files, name, sub):
    fname, data = files[name]
    ext = os.path.splitext(fname or '')[1].lower() or '.jpg'
    rel = '%s/%d_%s%s' % (sub, int(time.time() * 1000), secrets.token_hex(3), ext)
    path = os.path.join(MEDIA['upload'], rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as fh:
        fh.write(data)
    return '/upload/' + rel


def push(db, uids, text):
    for uid in uids:
        db.execute("INSERT INTO im_message(conversation_type, target_id, sender_user_id, sender_name, object_name, content, sent_time) "
                   "VALUES ('PRIVATE', ?, 'system', '系统', 'RC:TxtMsg', ?, ?)", (str(uid), text, int(time.time() * 1000)))


def user_dict(u):
    return {'user_id': str(u['user_id']), 'user_name': u['user_name'], 'avatar': u['avatar'], 'studentId': u['studentId'], 'role': u['role'],
            'token': u['rong_token'], 'telephone': u['telephone'], 'sex': u['sex'], 'class_id': str(u['class_id'])}


# ---------------------------------------------------------------- questions, attempts, records
def question(db, eid):
    e = q1(db, 'SELECT * FROM exam WHERE exam_id=?', eid)
    opts = q(db, 'SELECT * FROM exam_option WHERE exam_id=? ORDER BY pos', eid)
    return {'exam_id': str(eid), 'exam_text': e['exam_text'], 'exam_type': e['exam_type'], 'video_type': e['video_type'],
            'exam_video': e['exam_video'], 'answer_text': e['answer_text'], 'result_select': False,
            'answer_right': ','.join(letter(o['pos']) for o in opts if o['is_answer']),
            'answer_text1': [{'xuan': letter(o['pos']), 'text': o['text'], 'is_answer': o['is_answer']} for o in opts]}


def book_ids(db, book_id):
    return [r[0] for r in q(db, 'SELECT exam_id FROM book_exam WHERE book_id=? ORDER BY pos', num(book_id))]


def test_ids(db, tid):
    return [r[0] for r in q(db, 'SELECT exam_id FROM timetest_exam WHERE timetest_id=? ORDER BY pos', num(tid))]


def parse_type(type_id):
    k, _, c = str(type_id).partition('_')
    need(num(k) in KIND_COL and num(c), '题库分类不存在')
    return num(k), num(c)


def practice_ids(db, type_id, cid, page):
    k, c = parse_type(type_id)
    return [r[0] for r in q(db, 'SELECT exam_id FROM exam WHERE choiceclass_id=? AND %s=? ORDER BY exam_id LIMIT ? OFFSET ?' % KIND_COL[k],
                            num(cid), c, PAGE, (max(num(page, 1), 1) - 1) * PAGE)]


def mark(db, uid, kind, ref, cid, ids, answers, page=0):
    user(db, uid)
    need(ids, '没有题目')
    given = {}
    for a in json_param(answers, '答案格式错误'):
        need(isinstance(a, dict), '答案格式错误')
        ans = a.get('answer') or []
        given[num(a.get('exam_id'))] = ans.split(',') if isinstance(ans, str) else ans
    rows, right = [], 0
    for eid in ids:
        picked = sorted({str(x).strip().upper() for x in given.get(eid, []) if str(x).strip()})
        correct = [letter(r[0]) for r in q(db, 'SELECT pos FROM exam_option WHERE exam_id=? AND is_answer=1 ORDER BY pos', eid)]
        ok = bool(picked) and picked == correct
        right += ok
        rows.append((eid, ','.join(picked), '1' if ok else '0'))
    aid = db.execute('INSERT INTO attempt(user_id, kind, ref_id, page, choiceclass_id, testing_grade, sum, createtime) VALUES (?,?,?,?,?,?,?,?)',
                     (num(uid), kind, str(ref), num(page), num(cid), right, len(ids), now())).lastrowid
    db.executemany('INSERT INTO attempt_answer(attempt_id, exam_id, answer, is_right) VALUES (?,?,?,?)', [(aid,) + r for r in rows])
    return {'testing_grade': right, 'sum': len(ids)}


def last(db, uid, kind, ref, cid=None, page=None):
    sql, a = 'SELECT * FROM attempt WHERE user_id=? AND kind=? AND ref_id=?', [num(uid), kind, str(ref)]
    if cid is not None:
        sql, a = sql + ' AND choiceclass_id=?', a + [num(cid)]
    if page is not None:
        sql, a = sql + ' AND page=?', a + [num(page)]
    return q1(db, sql + ' ORDER BY attempt_id DESC LIMIT 1', *a)


def grade(a, none=''):
    return str(a['testing_grade']) if a else none


def records(db, a):
    if not a:
        return []
    out = []
    for r in q(db, 'SELECT * FROM attempt_answer WHERE attempt_id=? ORDER BY rowid', a['attempt_id']):
        d = question(db, r['exam_id'])
        picked = r['answer'].split(',')
        for o in d['answer_text1']:
            o['user_answer'] = int(o['xuan'] in picked)
        d.update(test_id=str(a['attempt_id']), is_right=r['is_right'], answer=r['answer'])
        out.append(d)
    return out


# ---------------------------------------------------------------- users and accounts
@api
def login(db, p, f):
    u = q1(db, 'SELECT * FROM user WHERE studentId=? OR telephone=?', p.get('studentId', ''), p.get('studentId', ''))
    need(u and u['pwd'] == p.get('pwd'), '账号或密码错误')
    return user_dict(u)


@api
def sendVaild(db, p, f):
    tel = p.get('telephone', '').strip()
    need(len(tel) == 11 and tel.isdigit(), '请输入正确的手机号')
    code = '%06d' % random.randrange(10 ** 6)
    db.execute('INSERT OR REPLACE INTO sms_code VALUES (?,?,?)', (tel, code, now() + 300))
    print('SMS to %s: %s' % (tel, code), flush=True)
    return []


def check_code(db, p, pwd, pwd1):
    r = q1(db, 'SELECT * FROM sms_code WHERE telephone=?', p.get('telephone', ''))
    need(r and r['code'] == p.get('code') and r['expires'] >= now(), '验证码错误或已过期')
    need(p.get(pwd), '请输入密码')
    need(p.get(pwd) == p.get(pwd1), '两次输入的密码不一致')
    db.execute('DELETE FROM sms_code WHERE telephone=?', (p['telephone'],))


@api
def register(db, p, f):
    tel, sid = p.get('telephone', ''), p.get('studentId', '').strip()
    need(sid and p.get('user_name', '').strip(), '请填写姓名和学号')
    need(not q1(db, 'SELECT 1 FROM user WHERE telephone=?', tel), '该手机号已注册')
    need(not q1(db, 'SELECT 1 FROM user WHERE studentId=?', sid), '该学号已注册')
    need(q1(db, 'SELECT 1 FROM class WHERE class_id=?', num(p.get('class_id'))), '请选择班级')
    check_code(db, p, 'pwd', 'pwd1')
    db.execute("INSERT INTO user(role, studentId, pwd, telephone, user_name, sex, class_id, rong_token) VALUES ('0',?,?,?,?,?,?,?)",
               (sid, p['pwd'], tel, p['user_name'].strip(), p.get('sex') or '1', num(p['class_id']), 'token_' + secrets.token_hex(8)))
    return []


@api
def findPwd(db, p, f):
    need(q1(db, 'SELECT 1 FROM user WHERE telephone=?', p.get('telephone', '')), '该手机号未注册')
    check_code(db, p, 'pwd', 'pwd1')
    db.execute('UPDATE user SET pwd=? WHERE telephone=?', (p['pwd'], p['telephone']))
    return []


@api
def resetpwd(db, p, f):
    u = user(db, p.get('user_id'))
    need(u['pwd'] == p.get('oldpwd'), '原密码错误')
    need(p.get('newpwd'), '请输入新密码')
    need(p.get('newpwd') == p.get('newpwd1'), '两次输入的密码不一致')
    db.execute('UPDATE user SET pwd=? WHERE user_id=?', (p['newpwd'], u['user_id']))
    return []


@api
def updateAvatar(db, p, f):
    u = user(db, p.get('user_id'))
    need('image' in f and f['image'][1], '请选择图片')
    path = save_upload(f, 'image', 'avatar')
    db.execute('UPDATE user SET avatar=? WHERE user_id=?', (path, u['user_id']))
    return {'avatar': path}


@api
def loginout(db, p, f):
    return []


@api
def updateteltype(db, p, f):
    db.execute('UPDATE user SET tel_type=? WHERE user_id=?', (p.get('type', ''), num(p.get('user_id'))))
    return []


# ---------------------------------------------------------------- organisation, courses, rosters
@api
def getGradeList(db, p, f):
    return [{'grade_id': str(r[0]), 'grade_name': r[1]} for r in q(db, 'SELECT grade_id, grade_name FROM grade ORDER BY grade_id')]


@api
def getGradeInfo(db, p, f):
    rows = q(db, 'SELECT class_id, class_name FROM class WHERE grade_id=? ORDER BY class_id', num(p.get('grade_id')))
    return {'children': [{'class_id': str(r[0]), 'class_name': r[1]} for r in rows]}


@api
def getChoiceClassList(db, p, f):
    return [{'choiceclass_id': str(c['choiceclass_id']), 'choiceclass_name': c['choiceclass_name'],
             'begintime': fmt(c['begintime'], '%Y-%m-%d'), 'endtime': fmt(c['endtime'], '%Y-%m-%d')} for c in my_courses(db, p.get('user_id'))]


@api
def getStudentList(db, p, f):
    return [{'user_id': str(u['user_id']), 'classname': val(db, 'SELECT class_name FROM class WHERE class_id=?', u['class_id']) or '',
             'user_name': u['user_name'], 'studentId': u['studentId'], 'telephone': u['telephone']} for u in students(db, p.get('choiceclass_id'))]


@api
def getChoiceStudentList(db, p, f):
    return [{'user_id': str(u['user_id']), 'user_name': u['user_name'], 'studentId': u['studentId'], 'avatar': u['avatar']}
            for u in students(db, p.get('choiceclass_id'))]


# ---------------------------------------------------------------- readings
def latest_timebook(db, book_id, cid):
    return q1(db, 'SELECT * FROM timebook WHERE book_id=? AND choiceclass_id=? ORDER BY timebook_id DESC LIMIT 1', num(book_id), num(cid))


def published_books(db, cid, text=''):
    return q(db, 'SELECT b.*, t.begintime, t.endtime FROM timebook t JOIN book b USING(book_id) WHERE t.timebook_id IN '
                 '(SELECT MAX(timebook_id) FROM timebook WHERE choiceclass_id=? GROUP BY book_id) AND b.book_name LIKE ? ORDER BY t.timebook_id DESC',
             num(cid), '%' + text + '%')


def book_row(db, uid, cid, b):
    tb = latest_timebook(db, b['book_id'], cid)
    a = last(db, uid, 'book', b['book_id'], cid)
    end = tb['endtime'] if tb else 0
    return {'book_id': str(b['book_id']), 'book_name': b['book_name'], 'book_image': b['book_image'], 'book_text': b['book_text'],
            'choiceclass_id': str(cid), 'begintime': fmt(tb['begintime']) if tb else '', 'endtime': fmt(end), 'testing_grade': grade(a),
            'is_end': int(bool(end) and now() > end), 'read': int(bool(a)),
            'collect': int(bool(q1(db, 'SELECT 1 FROM book_collect WHERE user_id=? AND book_id=? AND choiceclass_id=?', num(uid), b['book_id'], num(cid))))}


def teacher_book_row(db, uid, cid, b):
    d = book_row(db, uid, cid, b)
    d['fabu'] = '1' if d['begintime'] else '0'
    d['collect'] = str(d['collect'])
    return d


@api
def getBookList(db, p, f):
    cid = p.get('choiceclass_id')
    return [book_row(db, p.get('user_id'), cid, b) for b in published_books(db, cid, p.get('text', ''))]


@api
def getBookInfo(db, p, f):
    need(q1(db, 'SELECT 1 FROM book WHERE book_id=?', num(p.get('book_id'))), '图书不存在')
    return [question(db, e) for e in book_ids(db, p['book_id'])]


@api
def updateSpend(db, p, f):
    uid, bid = p.get('user_id'), p.get('book_id')
    tb = q1(db, 'SELECT * FROM timebook WHERE book_id=? AND choiceclass_id IN (SELECT choiceclass_id FROM enroll WHERE user_id=?) '
                'ORDER BY timebook_id DESC LIMIT 1', num(bid), num(uid))
    need(tb, '该阅读任务未发布')
    need(now() <= tb['endtime'], '阅读任务已截止')
    return mark(db, uid, 'book', num(bid), tb['choiceclass_id'], book_ids(db, bid), p.get('answers'))


@api
def getReadingList(db, p, f):
    return records(db, last(db, p.get('user_id'), 'book', num(p.get('book_id'))))


@api
def addBookCollect(db, p, f):
    need(q1(db, 'SELECT 1 FROM book WHERE book_id=?', num(p.get('book_id'))), '图书不存在')
    db.execute('INSERT OR IGNORE INTO book_collect VALUES (?,?,?)', (num(p.get('user_id')), num(p['book_id']), num(p.get('choiceclass_id'))))
    return []


@api
def delBookCollect(db, p, f):
    db.execute('DELETE FROM book_collect WHERE user_id=? AND book_id=? AND choiceclass_id=?',
               (num(p.get('user_id')), num(p.get('book_id')), num(p.get('choiceclass_id'))))
    return []


def collected_books(db, uid, row):
    return [row(db, uid, r['choiceclass_id'], r) for r in
            q(db, 'SELECT b.*, c.choiceclass_id FROM book_collect c JOIN book b USING(book_id) WHERE c.user_id=? ORDER BY c.rowid DESC', num(uid))]


@api
def getMyBookCollect(db, p, f):
    return collected_books(db, p.get('user_id'), book_row)


@api
def getTecBookCollect(db, p, f):
    return collected_books(db, p.get('user_id'), teacher_book_row)


@api
def getTimeBookList(db, p, f):
    return [teacher_book_row(db, p.get('user_id'), p.get('choiceclass_id'), b)
            for b in q(db, 'SELECT * FROM book WHERE book_name LIKE ? ORDER BY book_id', '%' + p.get('text', '') + '%')]


@api
def addTimeBokks(db, p, f):
    c = course(db, p.get('choiceclass_id'), p.get('user_id'))
    need(q1(db, 'SELECT 1 FROM book WHERE book_id=?', num(p.get('book_id'))), '图书不存在')
    b, e = num(p.get('begintime')), num(p.get('endtime'))
    need(b > 0 and e >= b, '截止时间不能早于开始时间')
    db.execute('INSERT INTO timebook(book_id, choiceclass_id, teacher_id, begintime, endtime, createtime) VALUES (?,?,?,?,?,?)',
               (num(p['book_id']), c['choiceclass_id'], c['teacher_id'], b, e, now()))
    push(db, [u['user_id'] for u in students(db, c['choiceclass_id'])], SIGNAL + '1')
    return []


def per_student(db, cid, kind, ref):
    out = []
    for u in students(db, cid):
        a = last(db, u['user_id'], kind, ref, cid)
        out.append({'user_id': str(u['user_id']), 'user_name': u['user_name'], 'studentId': u['studentId'], 'is_status': int(bool(a)),
                    'testing_grade': grade(a, '0')})
    return out


@api
def getTeacherTimeBookingList(db, p, f):
    return per_student(db, p.get('choiceclass_id'), 'book', num(p.get('book_id')))


# ---------------------------------------------------------------- practice sets (question bank)
def practice_row(db, uid, type_id, page, cid):
    k, c = parse_type(type_id)
    cat = q1(db, 'SELECT * FROM category WHERE category_id=?', c)
    a = last(db, uid, 'practice', type_id, cid, page)
    collect = q1(db, 'SELECT 1 FROM practice_collect WHERE user_id=? AND type_id=? AND page=? AND choiceclass_id=?', num(uid), type_id, page, num(cid))
    return {'type_id': type_id, 'page': str(page), 'choiceclass_id': str(cid), 'test_name': '%s 第%d组' % (cat['name'] if cat else '', page),
            'test_image': cat['image'] if cat else '', 'test': int(bool(a)), 'testing_grade': grade(a), 'collect': int(bool(collect))}


@api
def getNewTestList(db, p, f):
    k, cid, out = num(p.get('type')), p.get('choiceclass_id'), []
    need(k in KIND_COL, '分类不存在')
    for cat in q(db, 'SELECT * FROM category WHERE kind=? ORDER BY category_id', k):
        n = val(db, 'SELECT COUNT(*) FROM exam WHERE choiceclass_id=? AND %s=?' % KIND_COL[k], num(cid), cat['category_id'])
        out += [practice_row(db, p.get('user_id'), '%d_%d' % (k, cat['category_id']), pg, cid) for pg in range(1, math.ceil(n / PAGE) + 1)]
    return out


@api
def getNewTestInfo(db, p, f):
    return [question(db, e) for e in practice_ids(db, p.get('type_id'), p.get('choiceclass_id'), p.get('page'))]


@api
def newendTesting(db, p, f):
    ids = practice_ids(db, p.get('type_id'), p.get('choiceclass_id'), p.get('page'))
    return mark(db, p.get('user_id'), 'practice', p['type_id'], p['choiceclass_id'], ids, p.get('answers'), max(num(p.get('page'), 1), 1))


@api
def newgetTestingList(db, p, f):
    return records(db, last(db, p.get('user_id'), 'practice', p.get('type_id'), p.get('choiceclass_id'), max(num(p.get('page'), 1), 1)))


@api
def newaddTestCollect(db, p, f):
    parse_type(p.get('type_id'))
    key = (num(p.get('user_id')), p['type_id'], max(num(p.get('page'), 1), 1), num(p.get('choiceclass_id')))
    if q1(db, 'SELECT 1 FROM practice_collect WHERE user_id=? AND type_id=? AND page=? AND choiceclass_id=?', *key):
        db.execute('DELETE FROM practice_collect WHERE user_id=? AND type_id=? AND page=? AND choiceclass_id=?', key)
        return [], '已取消收藏'
    db.execute('INSERT INTO practice_collect VALUES (?,?,?,?)', key)
    return [], '收藏成功'


@api
def newgetMyTestCollect(db, p, f):
    uid = p.get('user_id')
    return [practice_row(db, uid, r['type_id'], r['page'], r['choiceclass_id'])
            for r in q(db, 'SELECT * FROM practice_collect WHERE user_id=? ORDER BY rowid DESC', num(uid))]


# ---------------------------------------------------------------- timed tests
def timetests(db, cid, text):
    return q(db, 'SELECT * FROM timetest WHERE choiceclass_id=? AND timetest_name LIKE ? ORDER BY timetest_id DESC', num(cid), '%' + text + '%')


def test_row(t):
    return {'timetest_id': str(t['timetest_id']), 'timetest_name': t['timetest_name'], 'begintime': fmt(t['begintime']),
            'endtime': fmt(t['endtime']), 'time': str(t['time']), 'testtime': str(t['time'])}


@api
def getTimeTestList(db, p, f):
    out = []
    for t in timetests(db, p.get('choiceclass_id'), p.get('text', '')):
        a = last(db, p.get('user_id'), 'timetest', t['timetest_id'])
        out.append(dict(test_row(t), testing_grade=grade(a), test=int(bool(a)), is_end=int(now() > t['endtime'])))
    return out


@api
def getTimeTestInfo(db, p, f):
    need(q1(db, 'SELECT 1 FROM timetest WHERE timetest_id=?', num(p.get('timetest_id'))), '测试不存在')
    return [question(db, e) for e in test_ids(db, p['timetest_id'])]


@api
def endTimeTesting(db, p, f):
    uid = p.get('user_id')
    t = q1(db, 'SELECT * FROM timetest WHERE timetest_id=?', num(p.get('timetest_id')))
    need(t, '测试不存在')
    need(q1(db, 'SELECT 1 FROM enroll WHERE choiceclass_id=? AND user_id=?', t['choiceclass_id'], num(uid)), '您未选修该课程')
    need(not last(db, uid, 'timetest', t['timetest_id']), '您已提交过该测试')
    need(now() <= t['endtime'] + 60, '测试已结束')
    return mark(db, uid, 'timetest', t['timetest_id'], t['choiceclass_id'], test_ids(db, t['timetest_id']), p.get('answers'))


@api
def getTimeTestingList(db, p, f):
    return records(db, last(db, p.get('user_id'), 'timetest', num(p.get('timetest_id'))))


@api
def getExamType(db, p, f):
    return [{'name': name, 'list': [{'id': '0', 'name': '全部'}] + [{'id': str(r[0]), 'name': r[1]} for r in
            q(db, 'SELECT category_id, name FROM category WHERE kind=? ORDER BY category_id', k)]}
            for k, name in ((1, '章节'), (2, '题型'), (4, '类别'), (3, '难易度'), (5, '专业'))]


@api
def getChoiceExamList(db, p, f):
    sql, a = 'SELECT exam_id, exam_text FROM exam WHERE choiceclass_id=?', [num(p.get('choiceclass_id'))]
    for col in KIND_COL.values():
        if num(p.get(col)):
            sql, a = sql + ' AND %s=?' % col, a + [num(p[col])]
    return [{'exam_id': str(r[0]), 'exam_text': r[1]} for r in q(db, sql + ' ORDER BY exam_id', *a)]


@api
def addTimeTest(db, p, f):
    c = course(db, p.get('choiceclass_id'), p.get('user_id'))
    ids = [num(x) for x in json_param(p.get('exam_id'), '请选择题目')]
    need(ids, '请选择题目')
    need(p.get('timetest_name', '').strip(), '请输入测试名称')
    minutes = num(p.get('time'))
    need(minutes > 0, '请选择测试时长')
    for e in ids:
        need(q1(db, 'SELECT 1 FROM exam WHERE exam_id=? AND choiceclass_id=?', e, c['choiceclass_id']), '题目不属于该课程')
    t = now()
    tid = db.execute('INSERT INTO timetest(choiceclass_id, teacher_id, timetest_name, time, begintime, endtime, chapter_id, profession_id, '
                     'difficult_id, type_id) VALUES (?,?,?,?,?,?,?,?,?,?)',
                     (c['choiceclass_id'], c['teacher_id'], p['timetest_name'].strip(), minutes, t, t + minutes * 60, p.get('chapter_id', '0'),
                      p.get('profession_id', '0'), p.get('difficult_id', '0'), p.get('type_id', '0'))).lastrowid
    db.executemany('INSERT OR IGNORE INTO timetest_exam VALUES (?,?,?)', [(tid, e, i + 1) for i, e in enumerate(ids)])
    push(db, [u['user_id'] for u in students(db, c['choiceclass_id'])], SIGNAL + '2')
    return []


@api
def getTeacherTimeTestList(db, p, f):
    return [test_row(t) for t in timetests(db, p.get('choiceclass_id'), p.get('text', ''))]


@api
def getTeacherTimeTestingList(db, p, f):
    return per_student(db, p.get('choiceclass_id'), 'timetest', num(p.get('timetest_id')))


# ---------------------------------------------------------------- forum
@api
def getForumList(db, p, f):
    uid, like = num(p.get('user_id')), '%' + p.get('text', '') + '%'
    return [{'forum_id': str(r['forum_id']), 'forum_title': r['forum_title'], 'forum_content': r['forum_content'], 'image': r['image'],
             'avatar': r['avatar'], 'user_name': r['user_name'], 'user_id': str(r['user_id']), 'createtime': fmt(r['createtime']),
             'choiceclass_id': str(r['choiceclass_id']), 'point': str(val(db, 'SELECT COUNT(*) FROM forum_point WHERE forum_id=?', r['forum_id'])),
             'is_point': '1' if q1(db, 'SELECT 1 FROM forum_point WHERE forum_id=? AND user_id=?', r['forum_id'], uid) else '0'}
            for r in q(db, 'SELECT f.*, u.avatar, u.user_name FROM forum f JOIN user u USING(user_id) WHERE f.choiceclass_id=? '
                           'AND (f.forum_title LIKE ? OR f.forum_content LIKE ?) ORDER BY f.createtime DESC, f.forum_id DESC',
                       num(p.get('choiceclass_id')), like, like)]


@api
def getForumInfo(db, p, f):
    return [{'reply_id': str(r['reply_id']), 'avatar': r['avatar'], 'user_name': r['user_name'], 'createtime': fmt(r['createtime']),
             'forum_content': r['forum_content']}
            for r in q(db, 'SELECT r.*, u.avatar, u.user_name FROM forum_reply r JOIN user u USING(user_id) WHERE r.forum_id=? ORDER BY r.reply_id',
                       num(p.get('forum_id')))]


@api
def addForum(db, p, f):
    u = user(db, p.get('user_id'))
    title, content = p.get('forum_title', '').strip(), p.get('forum_content', '').strip()
    need(title and content, '标题和内容不能为空')
    course(db, p.get('choiceclass_id'))
    image = save_upload(f, 'image', 'forum') if 'image' in f and f['image'][1] else ''
    db.execute('INSERT INTO forum(choiceclass_id, user_id, forum_title, forum_content, image, createtime) VALUES (?,?,?,?,?,?)',
               (num(p['choiceclass_id']), u['user_id'], title, content, image, now()))
    return []


@api
def addForumreply(db, p, f):
    u = user(db, p.get('user_id'))
    need(q1(db, 'SELECT 1 FROM forum WHERE forum_id=?', num(p.get('forum_id'))), '帖子不存在')
    need(p.get('forum_content', '').strip(), '回复内容不能为空')
    db.execute('INSERT INTO forum_reply(forum_id, user_id, forum_content, createtime) VALUES (?,?,?,?)',
               (num(p['forum_id']), u['user_id'], p['forum_content'].strip(), now()))
    return []


@api
def addForumPoint(db, p, f):
    need(q1(db, 'SELECT 1 FROM forum WHERE forum_id=?', num(p.get('forum_id'))), '帖子不存在')
    db.execute('INSERT OR IGNORE INTO forum_point VALUES (?,?)', (num(p['forum_id']), num(p.get('user_id'))))
    return []


@api
def delForumPoint(db, p, f):
    db.execute('DELETE FROM forum_point WHERE forum_id=? AND user_id=?', (num(p.get('forum_id')), num(p.get('user_id'))))
    return []


# ---------------------------------------------------------------- messages
def sign_state(rec, end):
    return '2' if rec['is_success'] == '0' and now() > end else rec['is_success']


def chat_state(c):
    return 2 if now() < c['begintime'] else 1 if now() > c['endtime'] else 0


@api
def getMessageList(db, p, f):
    u, t = user(db, p.get('user_id')), now()
    uid = u['user_id']
    hidden = {(r[0], r[1]) for r in q(db, 'SELECT type, id FROM message_hidden WHERE user_id=?', uid)}
    base = dict.fromkeys(('message_id', 'message_title', 'message_content', 'signing_id', 'message', 'chat_id', 'chat_name', 'avatar',
                          'begintime', 'endtime'), '')
    rows = [dict(base, type=1, message_id=str(m['message_id']), message_title=m['message_title'], message_content=m['message_content'],
                 createtime=m['createtime'], is_end=0, is_success='0')
            for m in q(db, 'SELECT * FROM message WHERE to_user_id IN (0, ?)', uid) if ('1', m['message_id']) not in hidden]
    if u['role'] == '0':
        signs = q(db, 'SELECT r.*, s.createtime, s.endtime, c.choiceclass_name FROM sign_record r JOIN sign_session s USING(signing_id) '
                      'JOIN choiceclass c USING(choiceclass_id) WHERE r.user_id=?', uid)
        rows += [dict(base, type=2, signing_id=str(s['record_id']), createtime=s['createtime'], is_end=int(t > s['endtime']),
                      is_success=sign_state(s, s['endtime']), message='%s 点名签到，截止 %s' % (s['choiceclass_name'], fmt(s['endtime'])))
                 for s in signs if ('2', s['record_id']) not in hidden]
    else:
        signs = q(db, 'SELECT s.*, c.choiceclass_name FROM sign_session s JOIN choiceclass c USING(choiceclass_id) WHERE s.teacher_id=?', uid)
        rows += [dict(base, type=2, signing_id=str(s['signing_id']), createtime=s['createtime'], is_end=int(t > s['endtime']), is_success='0',
                      message='%s 点名，已签到 %d/%d 人' % (s['choiceclass_name'],
                                                      val(db, "SELECT COUNT(*) FROM sign_record WHERE signing_id=? AND is_success='1'", s['signing_id']),
                                                      val(db, 'SELECT COUNT(*) FROM sign_record WHERE signing_id=?', s['signing_id'])))
                 for s in signs if ('2', s['signing_id']) not in hidden]
    chats = q(db, 'SELECT c.*, u.avatar FROM chat c JOIN user u ON u.user_id=c.teacher_id '
                  'WHERE c.chat_id IN (SELECT chat_id FROM chat_member WHERE user_id=?)', uid)
    rows += [dict(base, type=3, chat_id=str(c['chat_id']), chat_name=c['chat_name'], message=c['last_message'], avatar=c['avatar'],
                  begintime=fmt(c['begintime']), endtime=fmt(c['endtime']), is_end=chat_state(c), is_success='0', createtime=c['createtime'])
             for c in chats if ('3', c['chat_id']) not in hidden]
    rows.sort(key=lambda r: -r['createtime'])
    for r in rows:
        r['createtime'] = str(r['createtime'])
    return rows


@api
def getMessageInfo(db, p, f):
    m = q1(db, 'SELECT * FROM message WHERE message_id=?', num(p.get('message_id')))
    need(m, '消息不存在')
    return {'message_id': str(m['message_id']), 'message_title': m['message_title'], 'message_content': m['message_content'],
            'updatetime': fmt(m['updatetime'])}


@api
def delMessage(db, p, f):
    need(p.get('type') in ('1', '2', '3'), '消息类型错误')
    db.execute('INSERT OR IGNORE INTO message_hidden VALUES (?,?,?)', (user(db, p.get('user_id'))['user_id'], p['type'], num(p.get('id'))))
    return []


# ---------------------------------------------------------------- roll call
@api
def is_sign(db, p, f):
    midnight = int(time.mktime(date.today().timetuple()))
    s = q1(db, 'SELECT * FROM sign_session WHERE choiceclass_id=? AND createtime>=? ORDER BY signing_id DESC LIMIT 1', num(p.get('choiceclass_id')), midnight)
    return {'is_sign': (1 if now() <= s['endtime'] else 2) if s else 0, 'signing_id': str(s['signing_id']) if s else ''}


@api
def addSign(db, p, f):
    c = course(db, p.get('choiceclass_id'), p.get('up_author'))
    try:
        lat, lng = float(p.get('lat')), float(p.get('lng'))
    except (TypeError, ValueError):
        raise Refuse('定位失败，请稍后再试')
    minutes = num(p.get('time'))
    need(minutes > 0, '请选择点名时长')
    need(not q1(db, 'SELECT 1 FROM sign_session WHERE choiceclass_id=? AND endtime>=?', c['choiceclass_id'], now()), '正在点名中')
    sid = db.execute('INSERT INTO sign_session(choiceclass_id, teacher_id, lat, lng, createtime, endtime) VALUES (?,?,?,?,?,?)',
                     (c['choiceclass_id'], c['teacher_id'], str(lat), str(lng), now(), now() + minutes * 60)).lastrowid
    studs = [u['user_id'] for u in students(db, c['choiceclass_id'])]
    db.executemany('INSERT INTO sign_record(signing_id, user_id) VALUES (?,?)', [(sid, u) for u in studs])
    push(db, studs, SIGNAL + '3')
    return []


def session(db, sid):
    s = q1(db, 'SELECT s.*, c.choiceclass_name FROM sign_session s JOIN choiceclass c USING(choiceclass_id) WHERE s.signing_id=?', sid)
    need(s, '点名不存在')
    return s


@api
def getTecSigningList(db, p, f):
    s = session(db, num(p.get('signing_id')))
    recs = q(db, 'SELECT r.*, u.studentId, u.user_name FROM sign_record r JOIN user u USING(user_id) WHERE r.signing_id=? ORDER BY u.user_id', s['signing_id'])
    return {'jieshu': '截止时间: ' + fmt(s['endtime']), 'choiceclass_name': s['choiceclass_name'], 'sum': len(recs),
            'success': sum(r['is_success'] == '1' for r in recs),
            'list': [{'user_id': str(r['user_id']), 'studentId': r['studentId'], 'user_name': r['user_name'],
                      'is_success': sign_state(r, s['endtime']), 'signing_id': str(r['record_id'])} for r in recs]}


def record(db, rid):
    r = q1(db, 'SELECT * FROM sign_record WHERE record_id=?', num(rid))
    need(r, '签到记录不存在')
    return r


@api
def getSigningInfo(db, p, f):
    r = record(db, p.get('signing_id'))
    s = session(db, r['signing_id'])
    return {'time': str(s['endtime']), 'metre': str(s['metre']), 'lat': s['lat'], 'lng': s['lng'], 'is_success': sign_state(r, s['endtime'])}


@api
def updateSign(db, p, f):
    r = record(db, p.get('signing_id'))
    ok = p.get('is_success') == '1'
    db.execute('UPDATE sign_record SET is_success=?, grades=? WHERE record_id=?', ('1' if ok else '2', SIGN_GRADE if ok else 0, r['record_id']))
    return [], '签到成功' if ok else '操作成功'


@api
def getSignGradeList(db, p, f):
    rows = q(db, 'SELECT r.*, s.createtime, s.endtime FROM sign_record r JOIN sign_session s USING(signing_id) WHERE r.user_id=? AND s.choiceclass_id=? '
                 'ORDER BY s.createtime DESC', num(p.get('user_id')), num(p.get('choiceclass_id')))
    return {'choiceclass_name': cname(db, p.get('choiceclass_id')), 'sum': sum(r['grades'] for r in rows),
            'list': [{'signing_id': str(r['record_id']), 'createtime': fmt(r['createtime']), 'endtime': fmt(r['endtime'], '%H:%M'),
                      'grades': str(r['grades']), 'is_success': sign_state(r, r['endtime'])} for r in rows]}


# ---------------------------------------------------------------- group chats
@api
def addChat(db, p, f):
    c = course(db, p.get('choiceclass_id'), p.get('up_author'))
    ids = sorted({num(x) for x in json_param(p.get('user_id'), '请选择学生')})
    need(ids, '请选择学生')
    need(p.get('chat_name', '').strip(), '请输入群名称')
    b, e = num(p.get('begintime')), num(p.get('endtime'))
    need(b > 0 and e > b, '结束时间必须晚于开始时间')
    enrolled = {u['user_id'] for u in students(db, c['choiceclass_id'])}
    need(set(ids) <= enrolled, '所选学生不在该课程中')
    cid = db.execute('INSERT INTO chat(choiceclass_id, teacher_id, chat_name, begintime, endtime, createtime) VALUES (?,?,?,?,?,?)',
                     (c['choiceclass_id'], c['teacher_id'], p['chat_name'].strip(), b, e, now())).lastrowid
    db.executemany('INSERT INTO chat_member(chat_id, user_id) VALUES (?,?)', [(cid, u) for u in ids + [c['teacher_id']]])
    push(db, ids, SIGNAL + '3')
    return []


@api
def updateChat(db, p, f):
    c = q1(db, 'SELECT * FROM chat WHERE chat_id=?', num(p.get('chat_id')))
    uid = num(p.get('user_id'))
    if not c or not q1(db, 'SELECT 1 FROM chat_member WHERE chat_id=? AND user_id=?', c['chat_id'], uid):
        return {'str': '群聊已解散'}
    if now() > c['endtime']:
        return {'str': '群聊已结束'}
    msg = p.get('message', '')
    db.execute('UPDATE chat_member SET msg_count=msg_count+1 WHERE chat_id=? AND user_id=?', (c['chat_id'], uid))
    db.execute('UPDATE chat SET last_message=? WHERE chat_id=?', (msg, c['chat_id']))
    return {'str': ''}


@api
def getChatGradeList(db, p, f):
    c = q1(db, 'SELECT * FROM chat WHERE chat_id=?', num(p.get('chat_id')))
    need(c, '群聊不存在')
    return {'is_post': c['is_post'], 'chat_name': c['chat_name'],
            'list': [{'user_id': str(r['user_id']), 'user_name': r['user_name'], 'studentId': r['studentId'], 'sum': str(r['msg_count']),
                      'grades': r['grades']}
                     for r in q(db, 'SELECT m.*, u.user_name, u.studentId FROM chat_member m JOIN user u USING(user_id) WHERE m.chat_id=? AND m.user_id<>? '
                                    'ORDER BY m.user_id', c['chat_id'], c['teacher_id'])]}


@api
def postChatScore(db, p, f):
    c = q1(db, 'SELECT * FROM chat WHERE chat_id=?', num(p.get('chat_id')))
    need(c, '群聊不存在')
    need(not c['is_post'], '该次聊天已提交')
    scores = {}
    for el in json_param(p.get('score'), '成绩格式错误'):
        need(isinstance(el, dict), '成绩格式错误')
        uid = next((v for k, v in el.items() if 'id' in k), None)
        g = el.get('grades', next((v for k, v in el.items() if 'id' not in k), ''))
        need(str(g).strip().isdigit(), '分数必须是整数')
        scores[num(uid)] = str(g).strip()
    members = {r[0] for r in q(db, 'SELECT user_id FROM chat_member WHERE chat_id=? AND user_id<>?', c['chat_id'], c['teacher_id'])}
    need(members and set(scores) == members, '请为每位学生评分')
    db.executemany('UPDATE chat_member SET grades=? WHERE chat_id=? AND user_id=?', [(g, c['chat_id'], u) for u, g in scores.items()])
    db.execute('UPDATE chat SET is_post=1 WHERE chat_id=?', (c['chat_id'],))
    return []


def chat_grades(db, uid, cid):
    return q(db, 'SELECT c.*, m.grades FROM chat c JOIN chat_member m USING(chat_id) WHERE m.user_id=? AND c.choiceclass_id=? ORDER BY c.begintime DESC',
             num(uid), num(cid))


@api
def getStuChatGradeList(db, p, f):
    rows = chat_grades(db, p.get('user_id'), p.get('choiceclass_id'))
    return {'choiceclass_name': cname(db, p.get('choiceclass_id')), 'sum': sum(num(r['grades']) for r in rows),
            'list': [{'chat_id': str(r['chat_id']), 'chat_name': r['chat_name'], 'begintime': fmt(r['begintime']), 'endtime': fmt(r['endtime']),
                      'grades': r['grades'] or '0'} for r in rows]}


# ---------------------------------------------------------------- records and statistics
def test_list(db, uid, cid):
    out = []
    for t in timetests(db, cid, ''):
        out.append(dict(test_row(t), testing_grade=grade(last(db, uid, 'timetest', t['timetest_id'], cid), '0')))
    return out


def reading_list(db, uid, cid):
    return [{'book_id': str(b['book_id']), 'book_name': b['book_name'], 'book_image': b['book_image'], 'book_text': b['book_text'],
             'begintime': fmt(b['begintime']), 'endtime': fmt(b['endtime']), 'time': str(max(b['endtime'] - b['begintime'], 0) // 60),
             'testing_grade': grade(last(db, uid, 'book', b['book_id'], cid), '0')} for b in published_books(db, cid)]


def stats(db, uid, cid):
    d = {'task': sum(num(r['testing_grade']) for r in test_list(db, uid, cid)),
         'task1': sum(num(r['testing_grade']) for r in reading_list(db, uid, cid)),
         'chat': sum(num(r['grades']) for r in chat_grades(db, uid, cid)),
         'sign': val(db, 'SELECT SUM(r.grades) FROM sign_record r JOIN sign_session s USING(signing_id) WHERE r.user_id=? AND s.choiceclass_id=?',
                     num(uid), num(cid))}
    d['zong'] = sum(d.values())
    return d


@api
def getTaskList(db, p, f):
    rows = test_list(db, p.get('user_id'), p.get('choiceclass_id'))
    return {'choiceclass_name': cname(db, p.get('choiceclass_id')), 'sum': sum(num(r['testing_grade']) for r in rows), 'list': rows}


@api
def getTaskList1(db, p, f):
    rows = reading_list(db, p.get('user_id'), p.get('choiceclass_id'))
    return {'choiceclass_name': cname(db, p.get('choiceclass_id')), 'sum': sum(num(r['testing_grade']) for r in rows), 'list': rows}


@api
def getMyTakeList(db, p, f):
    uid = p.get('user_id')
    return [dict(stats(db, uid, c['choiceclass_id']), choiceclass_id=str(c['choiceclass_id']), choiceclass_name=c['choiceclass_name'])
            for c in my_courses(db, uid)]


@api
def getScoreAll(db, p, f):
    cid = p.get('choiceclass_id')
    return [dict(stats(db, u['user_id'], cid), user_id=str(u['user_id']), user_name=u['user_name'], studentId=u['studentId'])
            for u in students(db, cid)]


def percent(part, whole):
    return round(100 * part / whole) if whole else 0


@api
def getInfoAll(db, p, f):
    cid = num(p.get('choiceclass_id'))
    studs = [u['user_id'] for u in students(db, cid)]
    books = [b['book_id'] for b in published_books(db, cid)]
    tests = [t['timetest_id'] for t in timetests(db, cid, '')]
    done = lambda kind, refs: sum(bool(last(db, u, kind, r, cid)) for u in studs for r in refs)
    return {'reading': percent(done('book', books), len(studs) * len(books)), 'testing': percent(done('timetest', tests), len(studs) * len(tests)),
            'sign': [{'signing_id': str(s['signing_id']), 'time': fmt(s['createtime'], '%m-%d %H:%M'),
                      'sign_sum': percent(val(db, "SELECT COUNT(*) FROM sign_record WHERE signing_id=? AND is_success='1'", s['signing_id']),
                                          val(db, 'SELECT COUNT(*) FROM sign_record WHERE signing_id=?', s['signing_id']))}
                     for s in q(db, 'SELECT * FROM sign_session WHERE choiceclass_id=? ORDER BY createtime', cid)]}


# ---------------------------------------------------------------- timetable
@api
def getSyllabus(db, p, f):
    u = user(db, p.get('user_id'))
    week = num(p.get('week'))
    if week <= 0:
        start = date.fromisoformat(val(db, 'SELECT start_date FROM term'))
        week = max((date.today() - start).days // 7 + 1, 1)
    grid = [[{'name': '', 'teacher': '', 'number': ''} for _ in range(12)] for _ in range(7)]
    for r in q(db, 'SELECT s.*, c.choiceclass_name, t.user_name FROM syllabus s JOIN choiceclass c USING(choiceclass_id) JOIN user t ON t.user_id=c.teacher_id '
                   'WHERE s.week_from<=? AND s.week_to>=? AND s.choiceclass_id IN (%s)' % MY_COURSES, week, week, u['user_id'], u['user_id']):
        grid[r['day'] - 1][r['period'] - 1] = {'name': r['choiceclass_name'], 'teacher': r['user_name'], 'number': r['room']}
    return {'weekdate': str(week), 'list': grid}


# ---------------------------------------------------------------- chat service (/rong/<op>)
def im_row(r):
    return {'messageId': r['message_id'], 'conversationType': r['conversation_type'], 'targetId': r['target_id'], 'senderUserId': r['sender_user_id'],
            'senderName': r['sender_name'], 'objectName': r['object_name'], 'content': r['content'], 'sentTime': r['sent_time']}


def rong(db, op, p):
    u = q1(db, 'SELECT * FROM user WHERE rong_token=?', p.get('token', ''))
    if not u:
        return {'code': 31004}
    uid = u['user_id']
    if op == 'connect':
        return {'code': 200, 'userId': str(uid)}
    if op == 'send':
        if not q1(db, 'SELECT 1 FROM chat_member WHERE chat_id=? AND user_id=?', num(p.get('targetId')), uid):
            return {'code': 22406}
        t = int(time.time() * 1000)
        mid = db.execute('INSERT INTO im_message(conversation_type, target_id, sender_user_id, sender_name, object_name, content, sent_time) '
                         'VALUES (?,?,?,?,?,?,?)', (p.get('conversationType') or 'GROUP', str(num(p.get('targetId'))), str(uid), u['user_name'],
                                                    p.get('objectName') or 'RC:TxtMsg', p.get('content', ''), t)).lastrowid
        return {'code': 200, 'messageId': mid, 'sentTime': t}
    if op == 'pull':
        rows = q(db, "SELECT * FROM im_message WHERE message_id>? AND ((conversation_type='PRIVATE' AND target_id=?) OR (conversation_type='GROUP' "
                     "AND sender_user_id<>? AND target_id IN (SELECT CAST(chat_id AS TEXT) FROM chat_member WHERE user_id=?))) ORDER BY message_id",
                 max(num(p.get('after')), u['im_delivered']), str(uid), str(uid), uid)
        if rows:  # each message reaches a user once, even across connections
            db.execute('UPDATE user SET im_delivered=? WHERE user_id=?', (rows[-1]['message_id'], uid))
        return {'code': 200, 'messages': [im_row(r) for r in rows]}
    if op == 'history':
        rows = q(db, "SELECT * FROM im_message WHERE conversation_type='GROUP' AND target_id=? ORDER BY message_id", str(num(p.get('targetId'))))
        return {'code': 200, 'messages': [im_row(r) for r in rows]}
    return {'code': 404}


# ---------------------------------------------------------------- HTTP
def envelope(code, dialog, data):
    return {'code': code, 'msg': {'dialog': dialog, 'str': ''}, 'timestamp': now(), 'data': data}


def parse_body(headers, body):
    ctype = headers.get('Content-Type', '')
    params, files = {}, {}
    if ctype.startswith('multipart/'):
        msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
        for part in msg.iter_parts():
            name = part.get_param('name', header='content-disposition')
            data = part.get_payload(decode=True) or b''
            if part.get_filename() is not None:
                files[name] = (part.get_filename(), data)
            else:
                params[name] = data.decode('utf-8', 'replace')
    elif body:
        params = {k: v[-1] for k, v in parse_qs(body.decode('utf-8', 'replace'), keep_blank_values=True).items()}
    return params, files


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, *a):
        pass

    def send(self, status, body, ctype='application/json; charset=utf-8', extra=(), head=False):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        for k, v in extra:
            self.send_header(k, v)
        self.end_headers()
        if not head:
            self.wfile.write(body)

    def send_json(self, obj):
        self.send(200, json.dumps(obj, ensure_ascii=False, separators=(',', ':')).encode('utf-8'))

    def do_HEAD(self):
        self.do_GET(head=True)

    def do_GET(self, head=False):
        parts = urlsplit(self.path).path.split('/')
        root = MEDIA.get(parts[2]) if len(parts) > 3 else None
        path = os.path.normpath(os.path.join(root, *parts[3:])) if root else ''
        if not root or not path.startswith(root + os.sep) or not os.path.isfile(path):
            print('GET %s -> 404' % self.path, flush=True)
            return self.send(404, b'not found', 'text/plain', head=head)
        with open(path, 'rb') as fh:
            data = fh.read()
        ctype = mimetypes.guess_type(path)[0] or 'application/octet-stream'
        rng, size = self.headers.get('Range', ''), len(data)
        if rng.startswith('bytes=') and size:
            a, _, b = rng[6:].split(',')[0].partition('-')
            start = num(a) if a.strip() else max(size - num(b), 0)
            end = min(num(b), size - 1) if a.strip() and b.strip() else size - 1
            if start <= end:
                return self.send(206, data[start:end + 1], ctype, [('Accept-Ranges', 'bytes'), ('Content-Range', 'bytes %d-%d/%d' % (start, end, size))], head)
        print('GET %s -> 200' % self.path, flush=True)
        self.send(200, data, ctype, [('Accept-Ranges', 'bytes')], head)

    def do_POST(self):
        u = urlsplit(self.path)
        body = self.rfile.read(num(self.headers.get('Content-Length')))
        if u.path == '/__reset':
            with LOCK:
                init_db()
            print('POST /__reset', flush=True)
            return self.send_json(envelope(2000, '已重置', []))
        try:
            params, files = parse_body(self.headers, body)
        except Exception:
            return self.send_json(envelope(3000, '请求格式错误', []))
        if u.path.startswith('/rong/'):
            op = u.path[6:].strip('/')
            out = with_db(lambda db: rong(db, op, params))
            if op != 'pull':
                print('IM %s -> %s' % (op, out.get('code')), flush=True)
            return self.send_json(out)
        name = parse_qs(u.query).get('s', [''])[0].rstrip('/').rsplit('/', 1)[-1]
        if not u.path.endswith('index.php') or name not in API:
            print('POST %s -> unknown' % self.path, flush=True)
            return self.send_json(envelope(3000, '接口不存在', []))
        try:
            out = with_db(lambda db: API[name](db, params, files))
            data, dialog = out if isinstance(out, tuple) else (out, '操作成功')
            res = envelope(2000, dialog, data)
        except Refuse as e:
            res = envelope(3000, str(e), [])
        except Exception:
            traceback.print_exc()
            res = envelope(3000, '服务器错误', [])
        print('POST %s %s -> %d %s' % (name, json.dumps(params, ensure_ascii=False)[:120], res['code'],
                                       res['msg']['dialog'] if res['code'] != 2000 else ''), flush=True)
        self.send_json(res)


def main():
    init_db()
    srv = ThreadingHTTPServer(('127.0.0.1', PORT), Handler)
    signal.signal(signal.SIGTERM, lambda *a: threading.Thread(target=srv.shutdown).start())
    print('stub server listening on 127.0.0.1:%d' % PORT, flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass
    srv.server_close()


if __name__ == '__main__':
    main()
