/*
 * Base for the tree-building parsers. initialiseParse must run first: it creates the Document, the
 * CharacterReader, the Tokeniser and the open-element stack. runParser then hands each token from
 * the tokeniser to the subclass's process until an EOF token. The helpers feed named start and end
 * tags through process by reusing the cached start and end objects, unless that object is
 * currentToken.
 */
package org.jsoup.parser;

import java.util.ArrayList;

import org.jsoup.helper.Validate;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

abstract class TreeBuilder {
    CharacterReader reader;
    protected Document doc; // current doc we are building into
    protected ArrayList<Element> stack; // the stack of open elements
    protected String baseUri; // current base uri
    protected Token currentToken;
    protected ParseSettings settings;
    protected ParseErrorList errors;

    private m start = new m(); // start tag to process
    private l end  = new l();
    Tokeniser tokeniser;

    /**
     * Validate throws if input or baseUri is null; the 32 only presizes the stack and does not
     * limit its depth.
     */
    protected void initialiseParse(String input, String baseUri, ParseErrorList errors, ParseSettings settings) {
        Validate.notNull(input, "String input must not be null");
        Validate.notNull(baseUri, "BaseURI must not be null");

        doc = new Document(baseUri);
        this.settings = settings;
        reader = new CharacterReader(input);
        this.errors = errors;
        tokeniser = new Tokeniser(reader, errors);
        stack = new ArrayList<Element>(32);
        this.baseUri = baseUri;
    }

    protected void runParser() {
        while (true) {
            // The EOF token is still passed to process and to b() before the loop checks a_3 and
            // exits.
            Token token = tokeniser.a();
            process(token);
            token.b();

            if (token.a_3 == Token$TokenType.EOF)
                break;
        }
    }
    
    abstract ParseSettings defaultSettings();

    protected abstract boolean process(Token token);

    protected boolean processStartTag(String name) {
        // process may call back into this method while start is being processed, and refilling it
        // then would overwrite the token in use, so a fresh object is made instead.
        if (currentToken == start) { // don't recycle an in-use token
            return process(new m().a(name));
        }
        return process(start.n().a(name));
    }

    public boolean processStartTagWithAttributes(String name, Attributes attributes) {
        if (currentToken == start) { // don't recycle an in-use token
            return process(new m().a(name, attributes));
        }
        // Same reuse as processStartTag, but the name and the attributes are set on start in two
        // steps before processing.
        start.n();
        start.a(name, attributes);
        return process(start);
    }

    protected boolean processEndTag(String name) {
        if (currentToken == end) { // don't recycle an in-use token
            return process(new l().a(name));
        }
        return process(end.n().a(name));
    }

    protected Element currentElement() {
        int size = stack.size();
        // Returns null when no element is open, so callers must handle an empty stack.
        return size > 0 ? stack.get(size-1) : null;
    }
}
