/*
 * Deserializes one floating-point bean field from the JSON lexer's current token. The constructor
 * fetches the field's value deserializer from ParserConfig, and getFastMatchToken reports that
 * deserializer's token. parseField reads an integer literal as a long, a null literal as null, and
 * anything else through parser.parse() and TypeUtils.castToDouble. The result goes into
 * fieldValues under the field name when there is no target object, and into the object through
 * setValue otherwise.
 */
package com.alibaba.fastjson.parser.deserializer;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.FieldInfo;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;
import java.util.Map;

public class DoubleFieldDeserializer extends FieldDeserializer {

    private final ObjectDeserializer fieldValueDeserilizer;

    public DoubleFieldDeserializer(ParserConfig mapping, Class<?> clazz, FieldInfo fieldInfo){
        super(clazz, fieldInfo);
        this.fieldValueDeserilizer = mapping.getDeserializer(fieldInfo);
    }

    @Override
    public int getFastMatchToken() {
        return fieldValueDeserilizer.getFastMatchToken();
    }

    @Override
    public void parseField(DefaultJSONParser parser, Object object, Type objectType, Map<String, Object> fieldValues) {
        Double value;

        JSONLexer lexer = parser.getLexer();
        // An integer literal skips the Double conversion: for the input 3, the long 3L is stored
        // or set as it is, and parsing returns early.
        if (lexer.token() == JSONToken.LITERAL_INT) {
            long val = lexer.longValue();
            lexer.nextToken(JSONToken.COMMA);

            if (object == null) {
                fieldValues.put(fieldInfo.getName(), val);
            } else {
                setValue(object, val);
            }
            return;
        }

        if (lexer.token() == JSONToken.NULL) {
            value = null;
            lexer.nextToken(JSONToken.COMMA);
        } else {
            value = (Double) TypeUtils.castToDouble(parser.parse());
        }

        // A null cannot be held by a primitive double, so the field is left at its default and
        // nothing is stored.
        if (value == null && getFieldClass() == double.class) {
            return;
        }

        if (object == null) {
            fieldValues.put(fieldInfo.getName(), value);
        } else {
            setValue(object, value);
        }
    }
}
