#!/usr/bin/env python3
"""Writes the text databases under src/main/assets/data/, one per name that
LanguageHelper.getDatabaseName returns. Tables and columns are those TextDatabase reads; `local`
is stored in the form com.elvetra.codec.StringDecoder reads (offset 3, AppSettings' default).
Run: python3 build/textdata.py"""
import base64, os, sqlite3

LANGS = ['vi', 'ar', 'es', 'zh', 'tr', 'hi', 'id', 'ja', 'ru', 'ko', 'th', 'pt', 'other']
FILES = {'vi': 'vi_v1.db', 'ar': 'ar_v1.db', 'es': 'es_v1.db', 'zh': 'zh_v1.db', 'tr': 'tr_v1.db',
         'hi': 'hi_v1.db', 'id': 'id_v1.db', 'ja': 'ja_v2.db', 'ru': 'ru_v1.db', 'ko': 'ko_v1.db',
         'th': 'th_v2.db', 'pt': 'pt_v1.db', 'other': 'other_v1.db'}

# English text, then its meaning in each language of LANGS, in that order.
LESSONS = [
    (1, 'Meeting a friend', ['Gặp một người bạn', 'لقاء صديق', 'Encuentro con un amigo', '遇见朋友', '遇見朋友', 'एक दोस्त से मिलना', 'Bertemu teman', '友達に会う', 'Встреча с другом', '친구 만나기', 'พบเพื่อน', 'Encontro com um amigo', 'Meeting a friend']),
    (2, 'Ordering coffee', ['Gọi cà phê', 'طلب القهوة', 'Pedir un café', '点咖啡', '點咖啡', 'कॉफ़ी मँगाना', 'Memesan kopi', 'コーヒーを注文する', 'Заказ кофе', '커피 주문하기', 'สั่งกาแฟ', 'Pedir um café', 'Ordering coffee']),
    (3, 'Asking the way', ['Hỏi đường', 'السؤال عن الطريق', 'Preguntar el camino', '问路', '問路', 'रास्ता पूछना', 'Menanyakan jalan', '道を尋ねる', 'Как пройти', '길 묻기', 'ถามทาง', 'Perguntar o caminho', 'Asking the way']),
]
# lesson id, speaker, start in ms, English, meanings
LESSON_LINES = [
    (1, 'Anna', 0, 'Hi Tom, how are you?', ['Chào Tom, bạn khỏe không?', 'مرحبا توم، كيف حالك؟', 'Hola Tom, ¿cómo estás?', '嗨，汤姆，你好吗？', '嗨，湯姆，你好嗎？', 'हाय टॉम, तुम कैसे हो?', 'Hai Tom, apa kabar?', 'こんにちは、トム。元気？', 'Привет, Том, как дела?', '안녕 톰, 잘 지내?', 'สวัสดีทอม สบายดีไหม', 'Oi Tom, como você está?', 'Hi Tom, how are you?']),
    (1, 'Tom', 3000, 'I am fine, thank you. And you?', ['Mình khỏe, cảm ơn. Còn bạn?', 'أنا بخير، شكرا. وأنت؟', 'Estoy bien, gracias. ¿Y tú?', '我很好，谢谢。你呢？', '我很好，謝謝。你呢？', 'मैं ठीक हूँ, धन्यवाद। और तुम?', 'Aku baik, terima kasih. Kamu?', '元気だよ、ありがとう。君は？', 'Хорошо, спасибо. А ты?', '잘 지내, 고마워. 너는?', 'สบายดี ขอบคุณ แล้วเธอล่ะ', 'Estou bem, obrigado. E você?', 'I am fine, thank you. And you?']),
    (1, 'Anna', 6000, 'Very well. Where are you going?', ['Rất khỏe. Bạn đang đi đâu vậy?', 'بخير جدا. إلى أين أنت ذاهب؟', 'Muy bien. ¿Adónde vas?', '很好。你去哪儿？', '很好。你去哪裡？', 'बहुत बढ़िया। तुम कहाँ जा रहे हो?', 'Baik sekali. Kamu mau ke mana?', 'とても元気。どこへ行くの？', 'Отлично. Куда ты идёшь?', '아주 좋아. 어디 가?', 'สบายดีมาก จะไปไหน', 'Muito bem. Aonde você vai?', 'Very well. Where are you going?']),
    (1, 'Tom', 9000, 'I am going to the library.', ['Mình đang đến thư viện.', 'أنا ذاهب إلى المكتبة.', 'Voy a la biblioteca.', '我去图书馆。', '我去圖書館。', 'मैं पुस्तकालय जा रहा हूँ।', 'Aku mau ke perpustakaan.', '図書館へ行くところ。', 'Я иду в библиотеку.', '도서관에 가.', 'ไปห้องสมุด', 'Vou à biblioteca.', 'I am going to the library.']),
    (1, 'Anna', 12000, 'See you later!', ['Hẹn gặp lại sau nhé!', 'أراك لاحقا!', '¡Hasta luego!', '回头见！', '回頭見！', 'फिर मिलते हैं!', 'Sampai jumpa lagi!', 'またね！', 'Увидимся!', '나중에 봐!', 'แล้วเจอกัน', 'Até logo!', 'See you later!']),
    (2, 'Waiter', 0, 'Good morning. What would you like?', ['Chào buổi sáng. Quý khách muốn dùng gì?', 'صباح الخير. ماذا تريد؟', 'Buenos días. ¿Qué desea?', '早上好。您想要点什么？', '早安。您想要點什麼？', 'सुप्रभात। आप क्या लेंगे?', 'Selamat pagi. Mau pesan apa?', 'おはようございます。何になさいますか？', 'Доброе утро. Что желаете?', '안녕하세요. 무엇을 드릴까요?', 'สวัสดีตอนเช้า รับอะไรดีครับ', 'Bom dia. O que deseja?', 'Good morning. What would you like?']),
    (2, 'Mary', 3000, 'A cup of coffee, please.', ['Cho tôi một tách cà phê.', 'فنجان قهوة من فضلك.', 'Un café, por favor.', '请来一杯咖啡。', '請來一杯咖啡。', 'एक कप कॉफ़ी, कृपया।', 'Secangkir kopi, ya.', 'コーヒーを一杯ください。', 'Чашку кофе, пожалуйста.', '커피 한 잔 주세요.', 'ขอกาแฟหนึ่งถ้วยค่ะ', 'Um café, por favor.', 'A cup of coffee, please.']),
    (2, 'Waiter', 6000, 'With milk or sugar?', ['Có sữa hay đường không ạ?', 'بالحليب أم بالسكر؟', '¿Con leche o azúcar?', '加牛奶还是糖？', '加牛奶還是糖？', 'दूध के साथ या चीनी के साथ?', 'Pakai susu atau gula?', 'ミルクか砂糖は？', 'С молоком или сахаром?', '우유나 설탕 넣을까요?', 'ใส่นมหรือน้ำตาลไหมครับ', 'Com leite ou açúcar?', 'With milk or sugar?']),
    (2, 'Mary', 9000, 'With milk, no sugar.', ['Có sữa, không đường.', 'بالحليب، بدون سكر.', 'Con leche, sin azúcar.', '加牛奶，不要糖。', '加牛奶，不要糖。', 'दूध के साथ, चीनी नहीं।', 'Pakai susu, tanpa gula.', 'ミルクで、砂糖なしで。', 'С молоком, без сахара.', '우유만 넣어 주세요.', 'ใส่นม ไม่ใส่น้ำตาลค่ะ', 'Com leite, sem açúcar.', 'With milk, no sugar.']),
    (2, 'Waiter', 12000, 'Here you are.', ['Của quý khách đây.', 'تفضل.', 'Aquí tiene.', '给您。', '給您。', 'यह लीजिए।', 'Silakan.', 'どうぞ。', 'Пожалуйста.', '여기 있습니다.', 'นี่ครับ', 'Aqui está.', 'Here you are.']),
    (3, 'Ben', 0, 'Excuse me, where is the station?', ['Xin lỗi, nhà ga ở đâu ạ?', 'عفوا، أين المحطة؟', 'Disculpe, ¿dónde está la estación?', '请问，车站在哪里？', '請問，車站在哪裡？', 'माफ़ कीजिए, स्टेशन कहाँ है?', 'Permisi, stasiun di mana?', 'すみません、駅はどこですか？', 'Извините, где вокзал?', '실례합니다, 역이 어디예요?', 'ขอโทษครับ สถานีอยู่ที่ไหน', 'Com licença, onde fica a estação?', 'Excuse me, where is the station?']),
    (3, 'Lucy', 3000, 'Go straight and turn left.', ['Đi thẳng rồi rẽ trái.', 'امش مباشرة ثم انعطف يسارا.', 'Siga recto y gire a la izquierda.', '直走然后左转。', '直走然後左轉。', 'सीधे जाइए और बाएँ मुड़िए।', 'Jalan lurus lalu belok kiri.', 'まっすぐ行って左に曲がってください。', 'Идите прямо и поверните налево.', '직진하다가 왼쪽으로 도세요.', 'ตรงไปแล้วเลี้ยวซ้าย', 'Siga em frente e vire à esquerda.', 'Go straight and turn left.']),
    (3, 'Ben', 6000, 'Thank you!', ['Cảm ơn!', 'شكرا!', '¡Gracias!', '谢谢！', '謝謝！', 'धन्यवाद!', 'Terima kasih!', 'ありがとう！', 'Спасибо!', '고마워요!', 'ขอบคุณครับ', 'Obrigado!', 'Thank you!']),
]
PHRASES = [
    (1, 'Greetings', ['Chào hỏi', 'التحيات', 'Saludos', '问候', '問候', 'अभिवादन', 'Salam', 'あいさつ', 'Приветствия', '인사', 'การทักทาย', 'Cumprimentos', 'Greetings']),
    (2, 'At the shop', ['Ở cửa hàng', 'في المتجر', 'En la tienda', '在商店', '在商店', 'दुकान पर', 'Di toko', 'お店で', 'В магазине', '가게에서', 'ที่ร้านค้า', 'Na loja', 'At the shop']),
]
PHRASE_ITEMS = [
    (1, 'Hello!', ['Xin chào!', 'مرحبا!', '¡Hola!', '你好！', '你好！', 'नमस्ते!', 'Halo!', 'こんにちは！', 'Здравствуйте!', '안녕하세요!', 'สวัสดี', 'Olá!', 'Hello!']),
    (1, 'Good morning.', ['Chào buổi sáng.', 'صباح الخير.', 'Buenos días.', '早上好。', '早安。', 'सुप्रभात।', 'Selamat pagi.', 'おはようございます。', 'Доброе утро.', '좋은 아침입니다.', 'อรุณสวัสดิ์', 'Bom dia.', 'Good morning.']),
    (1, 'How are you?', ['Bạn khỏe không?', 'كيف حالك؟', '¿Cómo estás?', '你好吗？', '你好嗎？', 'आप कैसे हैं?', 'Apa kabar?', 'お元気ですか？', 'Как дела?', '어떻게 지내세요?', 'สบายดีไหม', 'Como vai?', 'How are you?']),
    (1, 'Nice to meet you.', ['Rất vui được gặp bạn.', 'سعيد بلقائك.', 'Encantado de conocerte.', '很高兴认识你。', '很高興認識你。', 'आपसे मिलकर खुशी हुई।', 'Senang bertemu denganmu.', 'はじめまして。', 'Приятно познакомиться.', '만나서 반갑습니다.', 'ยินดีที่ได้รู้จัก', 'Prazer em conhecê-lo.', 'Nice to meet you.']),
    (2, 'How much is this?', ['Cái này giá bao nhiêu?', 'بكم هذا؟', '¿Cuánto cuesta esto?', '这个多少钱？', '這個多少錢？', 'यह कितने का है?', 'Berapa harganya?', 'これはいくらですか？', 'Сколько это стоит?', '이거 얼마예요?', 'อันนี้ราคาเท่าไร', 'Quanto custa isto?', 'How much is this?']),
    (2, 'I would like this one.', ['Tôi muốn cái này.', 'أريد هذا.', 'Quiero este.', '我要这个。', '我要這個。', 'मुझे यह चाहिए।', 'Saya mau yang ini.', 'これをください。', 'Я возьму это.', '이걸로 주세요.', 'ขออันนี้', 'Eu quero este.', 'I would like this one.']),
    (2, 'Can I pay by card?', ['Tôi trả bằng thẻ được không?', 'هل يمكنني الدفع بالبطاقة؟', '¿Puedo pagar con tarjeta?', '可以刷卡吗？', '可以刷卡嗎？', 'क्या मैं कार्ड से भुगतान कर सकता हूँ?', 'Bisa bayar pakai kartu?', 'カードで払えますか？', 'Можно оплатить картой?', '카드로 계산할 수 있나요?', 'จ่ายด้วยบัตรได้ไหม', 'Posso pagar com cartão?', 'Can I pay by card?']),
    (2, 'Thank you very much.', ['Cảm ơn rất nhiều.', 'شكرا جزيلا.', 'Muchas gracias.', '非常感谢。', '非常感謝。', 'बहुत धन्यवाद।', 'Terima kasih banyak.', 'どうもありがとうございます。', 'Большое спасибо.', '정말 감사합니다.', 'ขอบคุณมาก', 'Muito obrigado.', 'Thank you very much.']),
]
WORDS = [
    (1, 'Animals', ['Động vật', 'الحيوانات', 'Animales', '动物', '動物', 'जानवर', 'Hewan', '動物', 'Животные', '동물', 'สัตว์', 'Animais', 'Animals']),
    (2, 'Colours', ['Màu sắc', 'الألوان', 'Colores', '颜色', '顏色', 'रंग', 'Warna', '色', 'Цвета', '색깔', 'สี', 'Cores', 'Colours']),
]
WORD_ITEMS = [
    (1, 'cat', ['con mèo', 'قطة', 'gato', '猫', '貓', 'बिल्ली', 'kucing', '猫', 'кошка', '고양이', 'แมว', 'gato', 'cat']),
    (1, 'dog', ['con chó', 'كلب', 'perro', '狗', '狗', 'कुत्ता', 'anjing', '犬', 'собака', '개', 'สุนัข', 'cachorro', 'dog']),
    (1, 'bird', ['con chim', 'طائر', 'pájaro', '鸟', '鳥', 'पक्षी', 'burung', '鳥', 'птица', '새', 'นก', 'pássaro', 'bird']),
    (1, 'fish', ['con cá', 'سمكة', 'pez', '鱼', '魚', 'मछली', 'ikan', '魚', 'рыба', '물고기', 'ปลา', 'peixe', 'fish']),
    (1, 'horse', ['con ngựa', 'حصان', 'caballo', '马', '馬', 'घोड़ा', 'kuda', '馬', 'лошадь', '말', 'ม้า', 'cavalo', 'horse']),
    (1, 'cow', ['con bò', 'بقرة', 'vaca', '牛', '牛', 'गाय', 'sapi', '牛', 'корова', '소', 'วัว', 'vaca', 'cow']),
    (2, 'red', ['màu đỏ', 'أحمر', 'rojo', '红色', '紅色', 'लाल', 'merah', '赤', 'красный', '빨간색', 'สีแดง', 'vermelho', 'red']),
    (2, 'blue', ['màu xanh dương', 'أزرق', 'azul', '蓝色', '藍色', 'नीला', 'biru', '青', 'синий', '파란색', 'สีน้ำเงิน', 'azul', 'blue']),
    (2, 'green', ['màu xanh lá', 'أخضر', 'verde', '绿色', '綠色', 'हरा', 'hijau', '緑', 'зелёный', '초록색', 'สีเขียว', 'verde', 'green']),
    (2, 'yellow', ['màu vàng', 'أصفر', 'amarillo', '黄色', '黃色', 'पीला', 'kuning', '黄色', 'жёлтый', '노란색', 'สีเหลือง', 'amarelo', 'yellow']),
    (2, 'black', ['màu đen', 'أسود', 'negro', '黑色', '黑色', 'काला', 'hitam', '黒', 'чёрный', '검은색', 'สีดำ', 'preto', 'black']),
    (2, 'white', ['màu trắng', 'أبيض', 'blanco', '白色', '白色', 'सफ़ेद', 'putih', '白', 'белый', '흰색', 'สีขาว', 'branco', 'white']),
]


def encode(text, offset=3):
    """The inverse of StringDecoder.decodeString: Base64 of the UTF-8 text, ends swapped."""
    s = list(base64.b64encode(text.encode('utf-8')).decode('ascii'))
    n = len(s)
    for i in range(n // 2 - offset):
        s[i], s[n - 1 - i] = s[n - 1 - i], s[i]
    return ''.join(s)


def write(lang, path):
    k = LANGS.index(lang)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    for table in ('lesson', 'phrase', 'word'):
        db.execute(f'CREATE TABLE {table}(id INTEGER PRIMARY KEY, en TEXT NOT NULL, local TEXT)')
    db.execute('CREATE TABLE lesson_detail(id INTEGER PRIMARY KEY, parent INTEGER, en TEXT, local TEXT, '
               'person TEXT, time INTEGER, media TEXT)')
    for table in ('phrase_detail', 'word_detail'):
        db.execute(f'CREATE TABLE {table}(id INTEGER PRIMARY KEY, parent INTEGER, en TEXT NOT NULL, '
                   'local TEXT, media TEXT)')
    for table, rows in (('lesson', LESSONS), ('phrase', PHRASES), ('word', WORDS)):
        for i, en, local in rows:
            db.execute(f'INSERT INTO {table} VALUES (?, ?, ?)', (i, en, encode(local[k])))
    for n, (parent, person, start, en, local) in enumerate(LESSON_LINES, 1):
        # TextDatabase reads the time as a quarter of the stored value.
        db.execute('INSERT INTO lesson_detail VALUES (?, ?, ?, ?, ?, ?, ?)',
                   (n, parent, en, encode(local[k]), person, start * 4, ''))
    for table, rows in (('phrase_detail', PHRASE_ITEMS), ('word_detail', WORD_ITEMS)):
        for n, (parent, en, local) in enumerate(rows, 1):
            db.execute(f'INSERT INTO {table} VALUES (?, ?, ?, ?, ?)', (n, parent, en, encode(local[k]), ''))
    db.commit()
    db.close()


if __name__ == '__main__':
    out = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets', 'data')
    os.makedirs(out, exist_ok=True)
    for lang in LANGS:
        write(lang, os.path.join(out, FILES[lang]))
