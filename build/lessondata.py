#!/usr/bin/env python3
"""Writes the lesson and word media: src/main/assets/data/obb.db (word_tbl: audio of lesson 1 and
of a few words, keyed as AppUtil.getAudioFile looks them up), the lesson audio the replacement
server sends (stubs/server/data/lesson_audio/<id>.mp3; lesson 3 has none, so its download fails)
and the word pictures (stubs/server/data/word_image/<word>.png).
Audio is silent MPEG-1 Layer III at 32 kbit/s, 44.1 kHz. Run: python3 build/lessondata.py"""
import hashlib, os, sqlite3, struct, zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
FRAME = b'\xff\xfb\x10\x64' + bytes(100)  # 104 bytes, 1152 samples: 26.1 ms
OBB_LESSONS = [1]
SERVED_LESSONS = [2]
OBB_WORDS = ['cat', 'dog', 'bird', 'Hello!', 'Good morning.']
PICTURES = {'cat': (255, 152, 0), 'dog': (121, 85, 72), 'bird': (3, 169, 244), 'fish': (0, 150, 136),
            'horse': (96, 125, 139), 'cow': (158, 158, 158), 'red': (244, 67, 54), 'blue': (33, 150, 243),
            'green': (76, 175, 80), 'yellow': (255, 235, 59), 'black': (33, 33, 33), 'white': (250, 250, 250)}


def mp3(seconds):
    return FRAME * int(seconds * 44100 / 1152)


def md5(text):
    return hashlib.md5(text.encode('utf-8')).hexdigest()


def word_key(word):
    """EntryProPlay's key: toMp3FileName without ".mp3", lower-cased, then md5Hash."""
    name = word.strip()
    for c in ' !.\'?/':
        name = name.replace(c, '')
    return md5(name.lower().strip())


def png(rgb, size=32):
    row = b'\x00' + bytes(rgb) * size
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * size, 9)) + chunk(b'IEND', b''))


def main():
    obb = os.path.join(ROOT, 'src', 'main', 'assets', 'data', 'obb.db')
    if os.path.exists(obb):
        os.remove(obb)
    db = sqlite3.connect(obb)
    db.execute('CREATE TABLE word_tbl(id TEXT PRIMARY KEY, html BLOB, audio BLOB)')
    for lesson in OBB_LESSONS:
        db.execute('INSERT INTO word_tbl VALUES (?, NULL, ?)', (md5('lesson_%d' % lesson), mp3(15)))
    for word in OBB_WORDS:
        db.execute('INSERT INTO word_tbl VALUES (?, NULL, ?)', (word_key(word), mp3(0.6)))
    db.commit()
    db.close()
    data = os.path.join(ROOT, 'stubs', 'server', 'data')
    for lesson in SERVED_LESSONS:
        with open(os.path.join(data, 'lesson_audio', '%d.mp3' % lesson), 'wb') as f:
            f.write(mp3(15))
    for word, rgb in PICTURES.items():
        with open(os.path.join(data, 'word_image', word + '.png'), 'wb') as f:
            f.write(png(rgb))


if __name__ == '__main__':
    main()
