/*
 * Twelve question field names, including typed answer slots, as plain constants.
 */
package unnamed;

enum QuestionField {
    type,
    input_type,
    message,
    question_list,
    answer_int,
    answer_double,
    answer_bool,
    answer_string,
    answer_list,
    reciever,
    message_id,
    cancellable
}
